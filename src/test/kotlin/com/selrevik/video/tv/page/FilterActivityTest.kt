/*
 * Runs FilterActivity against a server from Catalogs that holds 64 extra films, and drives its
 * condition rows by clicking views found by text or id. The first case pages Asian films to the
 * end. The second changes type, sort, years and channel and checks each reload. Each test instance
 * gets its own server, which tearDown stops.
 */
package com.selrevik.video.tv.page

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ListRow
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.tv.iyf.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import testing.Catalogs

/** Job 7: the filter page for a channel, narrowed by a choice, paged by 60. */
@RunWith(RobolectricTestRunner::class)
class FilterActivityTest {
    // 64 more Asian dramas: the films channel holds 67 shows, 65 of them from Asia.
    private val server = Catalogs.serverWith((1..64).map { mapOf("code" to "f$it", "title" to "Far Shore $it", "catId" to 1,
        "typeId" to 12, "regionId" to 2, "year" to 2016) })

    @After
    fun tearDown() {
        // Stops this test's server and points tv.api.base back at AppTest's server for later
        // tests.
        server.stop()
        System.setProperty("tv.api.base", AppTest.server.baseUrl)
    }

    /**
     * Rows from index 6 on hold results; the first six are the condition rows.
     */
    private fun cells(a: FilterActivity) = (6 until a.rowsAdapter.size()).map { a.rowsAdapter[it] }.filterIsInstance<ListRow>()
        .flatMap { row -> (0 until row.adapter.size()).map { (row.adapter[it] as RecommendBlockItemCell).title } }

    /**
     * A depth-first search that returns the first view passing the test, checking a parent before
     * its children.
     */
    private fun find(v: View, test: (View) -> Boolean): View? = if (test(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    private fun FilterActivity.click(test: (View) -> Boolean) {
        // A 1920×20000 layout lets the grid create views for rows beyond the screen, so find() can
        // reach them.
        binding.list.layout(0, 0, 1920, 20000)
        find(binding.list, test)!!.performClick()
    }

    @Test
    fun channelConditionsThenNarrowedPagesToTheEnd() {
        AppTest.awaitStartup()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        FilterActivity.start(home, 1, 0)
        val a = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The first page holds 60 of the 67 films.
        AppTest.waitUntil { cells(a).size == 60 }
        val options = (0 until 6).map { r -> (a.rowsAdapter[r] as ListRow).adapter.size() }
        assertEquals(listOf(3, 3, 3, 3, 3, 2), options) // channels; all + types, regions, languages, years; sorts

        a.click { it is TextView && it.text == "Asia" }
        // The region change reloads from page one: 60 of the 65 Asian films, with more to come.
        AppTest.waitUntil { a.viewModel.region?.id == 2 && cells(a).size == 60 && a.viewModel.hasMore }
        a.click { it.id == R.id.cl_next_page && it.isShown }
        // The second page adds the last 5: 60 + 5 = 65.
        AppTest.waitUntil { cells(a).size == 65 }
        assertEquals(65, cells(a).toSet().size)
        // The two films left out are the non-Asian Harbour ones: 67 − 65 = 2.
        assertTrue(cells(a).none { it!!.startsWith("Harbour") })
        a.click { it.id == R.id.cl_next_page && it.isShown }
        // With all 65 loaded, another click only shows a toast.
        assertEquals("没有更多了", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun sortYearAndChannelChoicesReloadFromTheFirstPage() {
        AppTest.awaitStartup()
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Type 11 preselects the action type.
        FilterActivity.start(home, 1, 11)
        val a = Robolectric.buildActivity(FilterActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        // The type given by the home row is chosen: action films, newest first.
        AppTest.waitUntil { cells(a) == listOf("Harbour Lights Returns", "Harbour Lights") }
        a.click { it is TextView && it.text == "Most played" }
        // Most played reverses the order of the two films.
        AppTest.waitUntil { cells(a) == listOf("Harbour Lights", "Harbour Lights Returns") }
        a.click { it is TextView && it.text == "2020s" }
        // The 2020s choice is read back as the range 2020-2029, and both films remain.
        AppTest.waitUntil { a.viewModel.yearRange?.value == "2020-2029" && cells(a).size == 2 }
        a.click { it is TextView && it.text == "Series" }
        AppTest.waitUntil { cells(a) == listOf("Corner Shop") } // series of the 2020s
        // Row 1 now holds the series types; index 0 is skipped and the rest are read as
        // FilterShowType names.
        assertEquals(listOf("Crime", "Comedy"), ((a.rowsAdapter[1] as ListRow).adapter.let { t -> (1 until t.size()).map { t[it].let { x -> (x as com.selrevik.video.bean.parcel.FilterShowType).name } } }))
    }
}
