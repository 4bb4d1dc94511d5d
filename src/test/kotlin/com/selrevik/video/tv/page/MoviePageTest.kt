package com.selrevik.video.tv.page

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.storage.UserSession
import app.storage.WatchHistoryStore
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.bean.parcel.RatioChoice
import com.selrevik.video.bean.parcel.SpeedChoice
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.iyf.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import statistics.PageName
import testing.AppTest

/** Job 8: the movie page for a served show, as a logged-in user. */
@RunWith(RobolectricTestRunner::class)
class MoviePageTest {

    @Test
    fun pageShowsTheShowPlaysEpisodesAppliesChoicesAndKeepsFavouriteAndHistory() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val key = server.confirmLogin("movie-login", 7001)
        UserSession.setUserInfo(UserInfo().apply { userId = 7001; this.key = key })
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java)
            .putExtra("show_id_code", "s1").putExtra("click_page", Page(PageName.MAIN))
        val controller = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup()
        val fragment = controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as MovieFragment
        val player = fragment.player()

        // The first episode plays its highest resolution that is not for VIPs; the page lists title,
        // episodes and choices.
        AppTest.waitUntil { player.mUrl?.endsWith("media/s1/1/720.m3u8") == true }
        val root = fragment.requireView()
        AppTest.waitUntil { texts(root).containsAll(listOf("Night Shift", "Full HD", "HD")) }
        assertEquals(3, fragment.episodeAdapter.size())
        assertEquals(listOf("1080", "720", "480"), (0 until fragment.resolutionAdapter.size()).map { (fragment.resolutionAdapter.get(it) as PlayInfo).resolution })

        // Another episode: its play info is fetched and handed to the player.
        find(root) { (it as? Episode)?.playIdCode == "s1-2" }.performClick()
        AppTest.waitUntil { player.mUrl?.endsWith("media/s1/2/720.m3u8") == true }

        // Speed, resolution and ratio choices reach the player.
        find(root) { it == SpeedChoice(0, 1.5f) }.performClick()
        AppTest.idleFor(100)
        assertEquals(1.5f, player.speed)
        find(root) { (it as? PlayInfo)?.resolution == "480" }.performClick()
        assertTrue(player.mUrl!!.endsWith("media/s1/2/480.m3u8"))
        // Full HD is for VIPs: this user is sent to the purchase and the player stays on SD.
        find(root) { (it as? PlayInfo)?.resolution == "1080" }.performClick()
        var buy: Intent? = null
        AppTest.waitUntil { buy = shadowOf(controller.get()).nextStartedActivity ?: buy; buy != null }
        assertEquals(VipBuyQrcodeActivity::class.java.name, buy!!.component!!.className)
        assertTrue(player.mUrl!!.endsWith("media/s1/2/480.m3u8"))
        fragment.requireBinding().rows.run { layout(0, 0, 1600, 4000) } // room for every row
        find(root) { it == RatioChoice(GSYVideoType.SCREEN_TYPE_4_3, "") }.performClick()
        assertEquals(GSYVideoType.SCREEN_TYPE_4_3, GSYVideoType.getShowType())

        // A click on the player makes it fullscreen; back puts it into the page again.
        player.performClick()
        AppTest.idleFor(100)
        assertTrue(fragment.isFullscreen() && fragment.getViewModel().windowMode.value == false)
        controller.get().onBackPressed()
        AppTest.idleFor(100)
        assertTrue(!fragment.isFullscreen() && fragment.getViewModel().windowMode.value == true && !controller.get().isFinishing)

        // The favourite toggle is stored on the server; the show is in the server's history.
        fragment.toggleFavorite()
        AppTest.waitUntil { "s1" in server.userOf(key)!!.favorites }
        assertTrue("s1" in server.userOf(key)!!.history)

        // Leaving keeps the episode watched for the next visit.
        controller.pause()
        assertTrue(WatchHistoryStore.recordStore.getString("s1").orEmpty().contains("2"))
        UserSession.setUserInfo(null)
    }

    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(v: View, match: (Any?) -> Boolean): View {
        if (match(v.tag)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) runCatching { return find(v.getChildAt(i), match) }
        throw NoSuchElementException("no view for that item")
    }
}
