/*
 * Exercises the playback page's MovieFragment against the shared test server in a 1600 by 4000 dp
 * window. open builds PlaybackActivity with a show code and a click page and returns its
 * controller together with the fragment found in fragment_container. The helpers find cells by
 * their bound tag or by row holder, and read which labels are activated; settleUntil advances the
 * main looper in 20 ms steps so that layouts and timers run between checks. The tests cover
 * choices reaching the player, favourites and history on the server, episode groups, resuming a
 * stored position on the non-Exo core, and Episode's grouping and copying.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import androidx.test.core.app.ApplicationProvider
import app.startup.VideoComponentsInitTask
import app.storage.UserSession
import app.storage.WatchHistoryStore
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.bean.parcel.RatioChoice
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.bean.parcel.SpeedChoice
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.iyf.R
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import statistics.PageName
import testing.AppTest
import java.net.ServerSocket
import java.time.Duration

/** Job 8: the movie page for a served show (a tall window, so that every row is laid out). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1600dp-h4000dp")
class MoviePageTest {

    @Test
    fun pageShowsTheShowPlaysEpisodesAppliesChoicesAndKeepsFavouriteAndHistory() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val key = server.confirmLogin("movie-login", 7001)
        UserSession.setUserInfo(UserInfo().apply { userId = 7001; this.key = key })
        // open returns once setup is done, but the fragment keeps loading after that, so every
        // check below waits.
        val (controller, fragment) = open("s1")
        val player = fragment.player()

        // The first episode plays its highest resolution that is not for VIPs; the page lists title,
        // episodes, choices and what plays now.
        AppTest.waitUntil { player.mUrl?.endsWith("media/s1/1/720.m3u8") == true }
        val root = fragment.requireView()
        settleUntil { texts(root).containsAll(listOf("Night Shift", "Full HD", "HD", "选集", "1", "倍速", "1.0 X")) }
        // The show has 24 episodes, later split into groups such as 1-10 and 21-24.
        assertEquals(24, fragment.episodeAdapter.size())
        // Resolutions are listed highest first.
        assertEquals(listOf("1080", "720", "480"), (0 until fragment.resolutionAdapter.size()).map { (fragment.resolutionAdapter.get(it) as PlayInfo).resolution })

        // Another episode: its play info is fetched and handed to the player.
        find(root) { (it as? Episode)?.playIdCode == "s1-2" }.performClick()
        AppTest.waitUntil { player.mUrl?.endsWith("media/s1/2/720.m3u8") == true }

        // Speed, resolution and ratio choices reach the player; the current info reads the speed.
        find(root) { it == SpeedChoice(0, 1.5f) }.performClick()
        settleUntil { "1.5 X" in texts(root) }
        // The player's speed changes, not only the label.
        assertEquals(1.5f, player.speed)
        find(root) { (it as? PlayInfo)?.resolution == "480" }.performClick()
        // A resolution that is not for VIPs switches the stream at once, with no purchase step.
        assertTrue(player.mUrl!!.endsWith("media/s1/2/480.m3u8"))
        // Full HD is for VIPs: this user is sent to the purchase and the player stays on SD.
        find(root) { (it as? PlayInfo)?.resolution == "1080" }.performClick()
        // started waits, because the purchase page may start after the click has returned.
        assertEquals(VipBuyQrcodeActivity::class.java.name, started(controller).component!!.className)
        assertTrue(player.mUrl!!.endsWith("media/s1/2/480.m3u8"))
        find(root) { it == RatioChoice(GSYVideoType.SCREEN_TYPE_4_3, "") }.performClick()
        // The ratio is global state in GSYVideoType and is read back through getShowType.
        assertEquals(GSYVideoType.SCREEN_TYPE_4_3, GSYVideoType.getShowType())

        // A click on the player makes it fullscreen; back puts it into the page again.
        player.performClick()
        AppTest.idleFor(100)
        // Fullscreen sets windowMode to false; back must restore true without finishing the
        // activity.
        assertTrue(fragment.isFullscreen() && fragment.getViewModel().windowMode.value == false)
        controller.get().onBackPressed()
        AppTest.idleFor(100)
        assertTrue(!fragment.isFullscreen() && fragment.getViewModel().windowMode.value == true && !controller.get().isFinishing)

        // The favourite button adds the show on the server and then takes it out; the show is in the server's history.
        val favorite = fragment.requireBinding().favorite
        favorite.performClick()
        // Both the server's favourites and the button's text must change, the text to the remove
        // label.
        AppTest.waitUntil { "s1" in server.userOf(key)!!.favorites && favorite.text == controller.get().getString(R.string.favorite_remove) }
        favorite.performClick()
        AppTest.waitUntil { "s1" !in server.userOf(key)!!.favorites && favorite.text == controller.get().getString(R.string.favorite_add) }
        // Playing the show has put it in the user's history on the server.
        assertTrue("s1" in server.userOf(key)!!.history)

        // A recommended show of the same channel opens its own page.
        find(root) { (it as? Series)?.showIdCode == "s2" }.performClick()
        val next = started(controller)
        assertEquals(PlaybackActivity::class.java.name, next.component!!.className)
        assertEquals("s2", next.getStringExtra("show_id_code"))
        // The click page marks where the show was opened from: DETAIL_RECOMMEND.
        assertEquals(PageName.DETAIL_RECOMMEND, next.getParcelableExtra<Page>("click_page")!!.page)

        // Leaving keeps the episode watched for the next visit.
        controller.pause()
        // Pausing saves the record under s1; its text holds 2, the episode playing at that moment.
        assertTrue(WatchHistoryStore.recordStore.getString("s1").orEmpty().contains("2"))
        controller.stop().destroy()
        // Logs out so the session does not carry over into later tests.
        UserSession.setUserInfo(null)
    }

    @Test
    fun episodesReadTheirNamesChoicesShowAsChosenGroupsMoveTheEpisodeRowAndNoRebindCrashes() {
        AppTest.server
        AppTest.awaitStartup()
        UserSession.setUserInfo(null)
        // Removes any s1 record, so the page starts at episode 1 rather than at a saved one.
        WatchHistoryStore.recordStore.remove("s1")
        val (controller, fragment) = open("s1")
        AppTest.waitUntil { fragment.player().mUrl?.endsWith("media/s1/1/720.m3u8") == true }

        // Each cell reads its episode's name; only the episode playing is marked.
        settleUntil { marked(fragment.episodeContentHolder) == listOf("1") }
        // Cell labels read the episode names, and the first group, 1-10, is the marked one.
        assertEquals(listOf("1", "2", "3"), cells(fragment.episodeContentHolder).take(3).map { it.label.text.toString() })
        assertEquals(listOf("1-10"), marked(fragment.episodeGroupHolder))

        // A choice shows as chosen: an episode, a speed, a resolution.
        cells(fragment.episodeContentHolder)[1].performClick()
        settleUntil { marked(fragment.episodeContentHolder) == listOf("2") }
        cells(fragment.speedChoiceHolder).first { it.label.text.startsWith("2.0") }.performClick()
        settleUntil { marked(fragment.speedChoiceHolder).single().startsWith("2.0") }
        AppTest.waitUntil { fragment.player().mUrl?.endsWith("media/s1/2/720.m3u8") == true }
        cells(fragment.resolutionChoiceHolder).first { it.label.text == "SD" }.performClick()
        settleUntil { marked(fragment.resolutionChoiceHolder) == listOf("SD") }

        // A group is marked and the episode row moves to its episodes.
        cells(fragment.episodeGroupHolder).first { it.label.text == "21-24" }.performClick()
        // Choosing group 21-24 moves the episode row to adapter position 20, which holds the 21st
        // episode.
        settleUntil { marked(fragment.episodeGroupHolder) == listOf("21-24") && grid(fragment.episodeContentHolder).selectedPosition == 20 }
        settleUntil { cells(fragment.episodeContentHolder).map { it.label.text }.containsAll(listOf("21", "22")) }

        // The row and the group follow the episode playing.
        cells(fragment.episodeContentHolder).first { it.label.text == "21" }.performClick()
        AppTest.waitUntil { fragment.player().mUrl?.endsWith("media/s1/21/720.m3u8") == true }
        // episodeIndex and pageIndex count from zero: the 21st episode is index 20, in the third
        // group, index 2.
        settleUntil { marked(fragment.episodeContentHolder) == listOf("21") && fragment.episodeIndex.value == 20 && fragment.pageIndex.value == 2 }

        // An episode switch has chosen no resolution until its play info arrives (here never: the
        // backend is out of reach): a re-bind of the resolution cells then marks none, and does not crash.
        val resolutions = grid(fragment.resolutionChoiceHolder)
        val bound = cells(fragment.resolutionChoiceHolder).map { resolutions.getChildViewHolder(it) as ItemBridgeAdapter.ViewHolder }
        // Requests now go to a free local port where nothing listens, so episode 22's play info
        // never arrives.
        System.setProperty("tv.api.base", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        cells(fragment.episodeContentHolder).first { it.label.text == "22" }.performClick()
        // Re-binds each resolution cell with its own presenter and item while no resolution is
        // chosen.
        bound.forEach { it.presenter.onBindViewHolder(it.viewHolder, it.item) }
        assertEquals(emptyList<String>(), bound.map { it.viewHolder.view.label }.filter { it.isActivated }.map { it.text.toString() })
        // The value is not used; the access comes before the steps that follow, once the
        // out-of-reach part is over.
        AppTest.server

        // The speed in the current info brings up the speed row.
        cells(fragment.fullscreenInfoHolder).first { it.tag is SpeedChoice }.performClick()
        val rows = fragment.requireBinding().rows
        // Success means the rows grid has selected the speed row's adapter position.
        settleUntil { rows.selectedPosition == rows.getChildAdapterPosition(fragment.speedChoiceHolder!!.view) }
        controller.pause().stop().destroy()
    }

    @Test
    fun aSecondVisitResumesWhereTheFirstLeftAndSpeedWorksOnTheIjkCore() {
        AppTest.server
        AppTest.awaitStartup()
        UserSession.setUserInfo(null)
        WatchHistoryStore.recordStore.remove("s2")
        // Keeps the current core so the finally block can restore it; false turns the Exo core
        // off.
        val exo = VideoComponentsInitTask.useExoCore
        VideoComponentsInitTask.setPlayerCore(false)
        // The device's decoder: every served stream lasts ten minutes and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600_000, 0) }
        try {
            val (first, page) = open("s2")
            // The stream must really be playing on the shadow player before a speed is chosen.
            settleUntil { page.player().currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING }
            cells(page.speedChoiceHolder).first { it.label.text.startsWith("1.5") }.performClick()
            settleUntil { marked(page.speedChoiceHolder).singleOrNull()?.startsWith("1.5") == true }
            assertEquals(1.5f, page.player().speed)
            // Advances nine seconds of looper time while playing at 1.5x; the check below only
            // needs at least 9000 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
            val left = page.player().currentPositionWhenPlaying
            assertTrue(left >= 9000)
            first.pause().stop().destroy()

            val (second, again) = open("s2")
            settleUntil { again.player().currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING }
            val position = again.player().currentPositionWhenPlaying
            // The second visit must resume less than one second after the point where the first
            // one left.
            assertTrue("resumed at $position, left at $left", position in left until left + 1000)
            // A swipe left past the start seeks to the start, not before it.
            again.player().apply { mChangePosition = true; mDownPosition = 1000 }.touchSurfaceMove(-5000f, 0f, 0f)
            assertEquals(0L, again.player().mSeekTimePosition)
            // Recreated (a configuration change), the page opens the same show again.
            second.recreate()
            assertTrue(!second.get().isFinishing)
            assertTrue(second.get().supportFragmentManager.findFragmentById(R.id.fragment_container) is MovieFragment)
            second.pause().stop().destroy()
        } finally {
            VideoComponentsInitTask.setPlayerCore(exo)
        }
    }

    @Test
    fun anEpisodeLoadedFromTheTableGroupsByItsStoredIdAndCopiesWhole() {
        // Both episodes share the show, reserve1 = 42 and external = 1; only playIdCode differs.
        fun episode(code: String) = Episode().apply { playIdCode = code; showIdCode = "s"; episodeName = ""; reserve1 = "42"; external = 1 }
        // getEpisodeId is called on b only, so the grouping check compares it with an a that was
        // not parsed.
        val parsed = episode("b").also { it.getEpisodeId() }
        assertTrue(episode("a").isSameGroup(parsed))
        // deepCopy must carry external over into the copy.
        assertEquals(1, episode("a").deepCopy().external)
    }

    private fun open(show: String): Pair<ActivityController<PlaybackActivity>, MovieFragment> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java)
            .putExtra("show_id_code", show).putExtra("click_page", Page(PageName.MAIN))
        // setup runs the whole lifecycle, so the fragment can be read from fragment_container
        // right away.
        val controller = Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup()
        return controller to controller.get().supportFragmentManager.findFragmentById(R.id.fragment_container) as MovieFragment
    }

    /** Runs the main looper's clock in small steps (layout frames, timers) until [condition] holds. */
    private fun settleUntil(condition: () -> Boolean) =
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); condition() }

    private fun started(controller: ActivityController<PlaybackActivity>): Intent {
        var intent: Intent? = null
        // nextStartedActivity removes what it returns, so ?: intent keeps an intent already found
        // when a later poll yields null.
        AppTest.waitUntil { intent = shadowOf(controller.get()).nextStartedActivity ?: intent; intent != null }
        return intent!!
    }

    /**
     * The row's inner horizontal grid; the casts fail if the holder is null or its view is not a
     * ListRowView.
     */
    private fun grid(holder: RowPresenter.ViewHolder?) = (holder!!.view as ListRowView).gridView

    /** A row's cells as laid out, in order. */
    private fun cells(holder: RowPresenter.ViewHolder?): List<View> = grid(holder).let { g ->
        (0 until g.childCount).map { g.getChildAt(it) }.sortedBy { g.getChildAdapterPosition(it) }
    }

    /** A cell's text: the cell itself, or its title. */
    private val View.label: TextView get() = this as? TextView ?: findViewById<TextView>(R.id.tv_title)!!

    /**
     * Activated labels mark what is chosen; their texts come back in adapter order.
     */
    private fun marked(holder: RowPresenter.ViewHolder?) = cells(holder).map { it.label }.filter { it.isActivated }.map { it.text.toString() }

    /**
     * Unlike the view walks in the other tests, hidden views count here too, so text in a row not
     * shown still matches.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun find(v: View, match: (Any?) -> Boolean): View {
        if (match(v.tag)) return v
        // A child subtree without a match throws, and runCatching swallows that so the next child
        // is tried; the return inside it leaves find with the first match.
        if (v is ViewGroup) for (i in 0 until v.childCount) runCatching { return find(v.getChildAt(i), match) }
        // Reached when neither this view nor any child matches.
        throw NoSuchElementException("no view for that item")
    }
}
