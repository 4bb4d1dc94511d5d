/*
 * Opens the home screen and checks where its buttons, a show card and a show type lead, by reading
 * the intent each click starts. find walks the visible view tree depth first, and card climbs from
 * a matching text to the nearest clickable ancestor. home builds each MainActivity after startup
 * and records its controller, so closeHomes can pause, stop and destroy all of them after every
 * test.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.VerticalGridView
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.iyf.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import statistics.PageName
import testing.AppTest

/** Jobs 6, 7, 8 and 9 reached from the home screen: search, history, a show card, a show type. */
@RunWith(RobolectricTestRunner::class)
class HomeNavigationTest {

    private fun find(view: View, test: (View) -> Boolean): View? = when {
        // An invisible view is skipped together with all of its children.
        view.visibility != View.VISIBLE -> null
        test(view) -> view
        // Children are searched in order, and the first match found in any subtree wins.
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), test) }
        else -> null
    }

    /** The clickable card that shows [text]. */
    private fun card(root: View, text: String): View {
        // The !! fails the test when no visible TextView shows this text.
        var v: View = find(root) { it is TextView && it.text.toString() == text }!!
        // The text itself is often not clickable, so the walk climbs parents until one has a click
        // listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        return v
    }

    /**
     * Every home this test builds, kept so that closeHomes can tear each one down.
     */
    private val homes = mutableListOf<ActivityController<MainActivity>>()

    private fun home(): MainActivity {
        // The value is not used; only the access matters, and it comes before startup.
        AppTest.server
        AppTest.awaitStartup()
        return Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().also { homes += it }.get()
    }

    /** A home left open goes on loading rows, which the next test's set-up would lay out without this test's host. */
    @After
    fun closeHomes() = homes.forEach { it.pause().stop().destroy() }

    /**
     * nextStartedActivity removes the intent it returns, so each test reads it only once.
     */
    private fun opened(main: MainActivity): Intent = shadowOf(main).nextStartedActivity

    @Test
    fun theSearchButtonOpensSearch() {
        val main = home()
        main.findViewById<View>(R.id.cl_search)!!.performClick()
        assertEquals(SearchActivity::class.java.name, opened(main).component!!.className)
    }

    @Test
    fun theHistoryButtonOpensHistory() {
        val main = home()
        main.findViewById<View>(R.id.tv_history)!!.performClick()
        assertEquals(HistoryActivity::class.java.name, opened(main).component!!.className)
    }

    @Test
    fun aShowCardOpensItsMoviePage() {
        val main = home()
        val root = main.window.decorView
        // Rows load after setup, so the card text is awaited before the click.
        AppTest.waitUntil { find(root) { it is TextView && it.text.toString() == "Harbour Lights" } != null }
        card(root, "Harbour Lights").performClick()
        val play = opened(main)
        assertEquals(PlaybackActivity::class.java.name, play.component!!.className)
        // The click passes the show's code and marks the source page as HOME_OTHER.
        assertEquals("m1", play.getStringExtra("show_id_code"))
        assertEquals(PageName.HOME_OTHER, play.getParcelableExtra<Page>("click_page")!!.page)
    }

    @Test
    fun aShowTypeOpensTheFilterPageOnItsChannelAndType() {
        val main = home()
        val root = main.window.decorView
        // The Movies channel's type strip: "All", then its served types.
        AppTest.waitUntil { find(root) { it is TextView && it.text.toString() == "Harbour Lights" } != null }
        // The strip stands below the first row: move the Movies page down to it.
        val list = find(root) { it is VerticalGridView && find(it) { t -> t is TextView && t.text.toString() == "Harbour Lights" } != null } as VerticalGridView
        // Setting selectedPosition directly moves the page without any key navigation.
        list.selectedPosition = 3
        AppTest.waitUntil { find(root) { it is TextView && it.text.toString() == "Drama" } != null }
        card(root, "Drama").performClick()
        val filter = opened(main)
        assertEquals(FilterActivity::class.java.name, filter.component!!.className)
        // The -1 defaults make a missing extra fail both assertions.
        assertEquals(1, filter.getIntExtra("channel_id", -1))
        assertEquals(12, filter.getIntExtra("show_type_id", -1))
    }
}
