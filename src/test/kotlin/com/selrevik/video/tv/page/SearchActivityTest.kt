/*
 * Checks the search page against a catalog server holding 15 shows titled Harbour Lights 1 to 15.
 * Keys pressed on the on-screen keyboard build the query, keyword suggestions follow, and choosing
 * one loads results page by page. Small helpers press keys as down and up pairs, read the keyword
 * and result adapters, and find a shown view by id. The second test checks the keyboard's wrapping
 * at its edges and the author tab.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.ListRow
import androidx.test.core.app.ApplicationProvider
import com.selrevik.video.bean.parcel.KeywordInfo
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.iyf.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.AppTest
import testing.Catalogs

/** Job 6: search from the on-screen keyboard to paged results. */
@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own catalog server; every
     * row has catId 1.
     */
    private val server = Catalogs.serverWith((1..15).map { mapOf("code" to "x$it", "title" to "Harbour Lights $it", "catId" to 1) })

    @After
    fun tearDown() {
        // The server is stopped and tv.api.base is pointed back at the shared AppTest server, so
        // later tests call a live server.
        server.stop()
        System.setProperty("tv.api.base", AppTest.server.baseUrl)
    }

    /**
     * Each code is sent as a down event and then an up event, the pair a real key press produces.
     */
    private fun SearchActivity.press(vararg codes: Int) = codes.forEach {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
    }

    /**
     * Casts every entry to KeywordInfo, so an entry of any other type fails the test with a
     * ClassCastException.
     */
    private fun keywords(a: SearchActivity) = (0 until a.mKeywordAdapter.size()).map { (a.mKeywordAdapter[it] as KeywordInfo).text }

    /**
     * Only ListRow entries are read, so other rows in mSearchAdapter are skipped; the result is
     * every show title across all loaded rows, in order.
     */
    private fun shown(a: SearchActivity) = (0 until a.mSearchAdapter.size()).map { a.mSearchAdapter[it] }
        .filterIsInstance<ListRow>().flatMap { row -> (0 until row.adapter.size()).map { (row.adapter[it] as Series).showTitle } }

    /**
     * Depth-first search that returns the first view with the id that is also shown, so hidden
     * views with the same id are passed over; it returns null when none matches.
     */
    private fun find(v: View, id: Int): View? = if (v.id == id && v.isShown) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), id) } }

    @Test
    fun typedLettersGiveKeywordsThenPagedShows() {
        val app = ApplicationProvider.getApplicationContext<com.selrevik.video.tv.TvApplication>()
        AppTest.awaitStartup()
        val a = Robolectric.buildActivity(SearchActivity::class.java, Intent(app, SearchActivity::class.java).putExtra("cat2", false))
            .setup().get()
        // An empty keyword: no request, no suggestions.
        a.searchKeyword()
        AppTest.idleFor(300)
        assertEquals(emptyList<String?>(), keywords(a))

        a.mSkbContainer.requestFocus()
        a.mSkbContainer.selectDefaultKey()
        // A is selected: down, right -> H; up, left -> A; down twice, five right -> R.
        a.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        a.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER)
        a.press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        repeat(5) { a.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        a.press(KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("HAR", a.mSearchKeyTextView.text.toString())
        // Suggestions arrive asynchronously, so the test waits for the last catalog title to
        // appear before it checks the first two in order.
        AppTest.waitUntil { keywords(a).contains("Harbour Lights 15") }
        assertEquals(listOf("Harbour Lights", "Harbour Lights Returns"), keywords(a).take(2))

        // Choosing a keyword shows the first page (12) of its shows, the next page the rest.
        a.mKeywordGridView.layout(0, 0, 400, 2000)
        a.mKeywordGridView.getChildAt(0).performClick()
        // The first page holds 12 of the matches, and hasNextPage must be true for the next-page
        // control to load more.
        AppTest.waitUntil { shown(a).size == 12 }
        assertTrue(shown(a).all { it!!.startsWith("Harbour Lights") })
        assertTrue(a.mSearchGridView.hasNextPage)
        // The results grid is laid out very tall so that the next-page control at its end exists
        // and is shown, which find requires.
        a.mSearchGridView.layout(0, 0, 1600, 20000)
        find(a.mSearchGridView, R.id.cl_next_page)!!.performClick()
        AppTest.waitUntil { shown(a).size == 17 }
        // The set size equals the list size, 17, so the second page added no title already shown,
        // and no further page remains.
        assertEquals(17, shown(a).toSet().size)
        assertTrue(!a.mSearchGridView.hasNextPage)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun keyboardWrapsAtItsEdgesAndTheAuthorTabSuggestsCast() {
        AppTest.awaitStartup()
        val a = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        // On a density-2 screen the search panel widens by the keyboard's width in pixels.
        a.onWindowFocusChanged(true)
        // After the window gains focus, the search panel's layout width must match the keyboard's
        // measured width.
        assertEquals(a.mKeyboardLinear.width, a.mSearchLinear.layoutParams.width)
        a.mSkbContainer.requestFocus()
        a.mSkbContainer.selectDefaultKey()
        // From A, left wraps to the row's end (F); up from there wraps to the last row (delete).
        a.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER)
        assertEquals("F", a.mSearchKeyTextView.text.toString())
        a.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_CENTER)
        // Pressing delete removes the F typed before, leaving the text empty.
        assertEquals("", a.mSearchKeyTextView.text.toString())

        // No title holds "stone": the name tab suggests only the recommended words; the author tab the cast.
        a.mSearchKeyTextView.setText("stone")
        AppTest.waitUntil { keywords(a).isNotEmpty() }
        assertTrue("Ada Stone" !in keywords(a))
        // Switching to the author tab reruns the query for the text already typed; the wait holds
        // until the cast name leads the suggestions.
        a.mSearchAuthorTextView.performClick()
        AppTest.waitUntil { keywords(a).firstOrNull() == "Ada Stone" }
    }
}
