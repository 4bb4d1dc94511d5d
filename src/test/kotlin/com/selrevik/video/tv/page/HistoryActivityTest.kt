/*
 * Drives the history page under Robolectric: a guest's history comes from the local
 * WatchHistoryStore, and a logged-in user's history and favourites come from a private test server
 * seeded through the app's own Retrofit APIs. The helper extensions find the fragment now in the
 * content frame, lay out its grid and read the Series bound to each cell. deleteFirst acts like a
 * remote: it focuses the first cell, sends MENU down and up, then clicks that cell. Every step
 * waits with AppTest.waitUntil until both the screen and the server agree, and tearDown resets the
 * session, the adult setting and the API base for later tests.
 */
package com.selrevik.video.tv.page

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.leanback.widget.VerticalGridView
import app.network.PlayApi
import app.network.UserApi
import app.network.ApiClient
import app.storage.SettingPrefs
import app.storage.UserSession
import app.storage.WatchHistoryStore
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.Favorites
import com.selrevik.video.tv.page.fragment.Histories
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import testing.Catalogs

/** Job 9: history and favourites, for a guest (local store) and a logged-in user (server). */
@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    /**
     * A catalog of 25 history shows, h1 to h25, titled Hill Road 1 to 25, all in category 1; 25 is
     * more than one server page of 20, so the list has to fetch a second page.
     */
    private val server = Catalogs.serverWith((1..25).map { mapOf("code" to "h$it", "title" to "Hill Road $it", "catId" to 1) })

    @After
    fun tearDown() {
        // Clears the shared session and the adult setting so the next test starts as a guest in
        // plain mode; the API base then goes back to the shared AppTest server once this private
        // server is stopped.
        UserSession.setUserInfo(null)
        SettingPrefs.settingStore.remove("cat2_handle")
        server.stop()
        System.setProperty("tv.api.base", AppTest.server.baseUrl)
    }

    /**
     * The fragment in fl_content: Histories or Favorites, depending on the nav item chosen last.
     */
    private fun HistoryActivity.page(): Fragment? = supportFragmentManager.findFragmentById(R.id.fl_content)

    /** The page's grid without item animations: the test lays it out at its own pace, between frames, which
     *  leanback 1.0.0's predictive (disappearing-item) pass does not always survive. */
    private fun HistoryActivity.list(): VerticalGridView =
        page()!!.requireView().findViewById<VerticalGridView>(R.id.list)!!.apply { itemAnimator = null }

    /** Titles the shown page binds, after a layout tall enough for every item (which also asks for later pages). */
    private fun HistoryActivity.titles(): List<String?> = list().run {
        // With this height every bound item gets a child, so childCount stands for the whole list;
        // each child's tag is the Series it shows.
        layout(0, 0, 1600, 40000)
        (0 until childCount).map { (getChildAt(it).tag as Series).showTitle }
    }

    private fun HistoryActivity.deleteFirst() {
        // Focus moves to the first cell before MENU is sent, so the key arrives with that cell
        // selected; the tests then expect the click to remove it.
        list().getChildAt(0).requestFocus()
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU))
        list().getChildAt(0).performClick()
    }

    @Test
    fun guestAndUserHistoryPagedDeletedClearedThenFavourites() {
        AppTest.awaitStartup()
        // Seeds the guest store directly under key_show_id_m1, serialised with the store's own
        // Gson so the page reads it back as a Series.
        WatchHistoryStore.recordStore.putString("key_show_id_m1", WatchHistoryStore.gson.toJson(Series("m1", "Harbour Lights")))
        val guest = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // The guest page must be Histories and must show exactly this one local record before
        // anything is deleted.
        AppTest.waitUntil { guest.page() is Histories && guest.titles() == listOf("Harbour Lights") }
        guest.deleteFirst()
        AppTest.waitUntil { guest.titles().isEmpty() }
        // A guest's delete must empty the local store as well, not only the grid.
        assertEquals(emptyList<Series>(), WatchHistoryStore.historySeries)

        // confirmLogin returns the key the server accepts for user 4242; once it is in
        // UserSession, the activity built next runs as that user.
        val key = server.confirmLogin("history", 4242)
        UserSession.setUserInfo(UserInfo().apply { userId = 4242; this.key = key })
        val users = ApiClient.retrofit.create(UserApi::class.java)
        val plays = ApiClient.retrofit.create(PlayApi::class.java)
        // Seeds the server through the app's own API: 25 history entries, then the favourites m1
        // and m2 in that order.
        runBlocking {
            (1..25).forEach { users.createHistory("h$it") }
            plays.createFavorite("m1")
            plays.createFavorite("m2")
        }
        val a = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        AppTest.waitUntil { a.titles().size == 25 } // pages of 20 from the server
        // Keeps the first title so the check below can tell the deleted item apart from the
        // remaining 24.
        val first = a.titles()[0]
        a.deleteFirst()
        AppTest.waitUntil { a.titles().size == 24 && first !in a.titles() }
        // The server's list must lose that title too, so the delete is not only local.
        AppTest.waitUntil { runBlocking { users.getHistoryList("") }.list!!.none { it.showTitle == first } }

        // tv_clear empties the whole history; both the grid and the server's list must end up
        // empty.
        a.page()!!.requireView().findViewById<android.view.View>(R.id.tv_clear)!!.performClick()
        AppTest.waitUntil { a.titles().isEmpty() && runBlocking { users.getHistoryList("") }.list!!.isEmpty() }

        // The nav's second item shows the favourites; deleting one removes it on the server.
        a.findViewById<VerticalGridView>(R.id.grid_nav)!!.run { layout(0, 0, 400, 800); getChildAt(1).performClick() }
        // The expected order is the reverse of the order the favourites were created in.
        AppTest.waitUntil { a.page() is Favorites && a.titles() == listOf("Quiet River", "Harbour Lights") }
        a.deleteFirst()
        AppTest.waitUntil { a.titles() == listOf("Harbour Lights") }
        // The server keeps only m1, so the favourite deleted first was m2.
        AppTest.waitUntil { runBlocking { plays.getFavoriteList(4242, "") }.list!!.map { it.showIdCode } == listOf("m1") }

        a.findViewById<android.view.View>(R.id.cl_search)!!.performClick()
        val search = org.robolectric.Shadows.shadowOf(a).nextStartedActivity
        assertEquals(SearchActivity::class.java.name, search.component!!.className)
        // The default passed is true, so reading false proves the extra was set to false.
        assertEquals(false, search.getBooleanExtra("cat2", true))
    }

    @Test
    fun adultShowsOnlyInAdultModeAndAFailedDeleteRestoresTheItem() {
        AppTest.awaitStartup()
        val key = server.confirmLogin("adult", 4343)
        UserSession.setUserInfo(UserInfo().apply { userId = 4343; this.key = key })
        // m1 is a plain show and a1 an adult one; the plain page must show only Harbour Lights.
        runBlocking { ApiClient.retrofit.create(UserApi::class.java).run { createHistory("m1"); createHistory("a1") } }
        val plain = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        AppTest.waitUntil { plain.titles() == listOf("Harbour Lights") }
        // Adult mode is read by pages created after this, which is why a second activity is built.
        SettingPrefs.settingStore.putInt("cat2_handle", 1)
        val adult = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        // Compared as sets: the order of the two shows is not under test.
        AppTest.waitUntil { adult.titles().toSet() == setOf("Harbour Lights", "Velvet Hours") }

        // With the server stopped, the delete request fails.
        server.stop()
        adult.deleteFirst()
        AppTest.waitUntil { ShadowToast.getTextOfLatestToast() == "删除失败，请稍后重试" }
        // After the failure toast the removed item comes back, so both shows are listed again.
        AppTest.waitUntil { adult.titles().size == 2 }
    }
}
