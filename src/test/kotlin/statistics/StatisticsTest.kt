/*
 * Checks that the running app's statistics reach the server counters and the analytics recorder.
 * Starting home raises the statis:0 counter, and page views carry the default params set at start.
 * A failed episode is counted as player_error on the server and logged as video_error in
 * analytics. Counters are compared with their value before the action, because the shared server
 * keeps its counts across tests.
 */
package statistics

import android.content.Intent
import android.os.Looper
import app.storage.WatchHistoryStore
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.FirebaseAnalytics
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.page.MainActivity
import com.selrevik.video.tv.page.PlaybackActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.time.Duration

/** Job 16: the running app's statistics reach the analytics stand-in and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {
    /**
     * A getter, so each read calls FirebaseAnalytics.getInstance again; events and userProperties
     * are read from that instance.
     */
    private val analytics get() = FirebaseAnalytics.getInstance(ApplicationProvider.getApplicationContext())

    @Test
    fun mainScreenStartReportsTheUserCount() {
        val server = AppTest.server
        AppTest.awaitStartup()
        // A counter the server has not yet recorded counts as 0.
        val before = server.counters["statis:0"] ?: 0
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTest.waitUntil { (server.counters["statis:0"] ?: 0) > before }
    }

    @Test
    fun pageViewsCarryTheDefaultParamsSetAtStart() {
        AppTest.server
        AppTest.awaitStartup()
        // Waits for Statistics to finish initializing, so that the default params are set before
        // home logs its page view.
        AppTest.waitUntil { Statistics.initialized.get() }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The list is read under its own lock because other threads may log to it; the last
        // page_view is the one home just logged.
        val view = synchronized(analytics.events) { analytics.events.last { it.first == "page_view" }.second }
        assertEquals("MAIN", view.getString("page"))
        assertEquals("tv_market", view.getString("market_id"))
        assertEquals("tv_market", analytics.userProperties["channel"])
    }

    @Test
    fun aFailedEpisodeIsReportedToTheServerAndAnalytics() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val before = server.counters["event:player_error"] ?: 0
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java)
            .putExtra("show_id_code", "s1").putExtra("click_page", Page(PageName.MAIN))
        Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup()
        // The stand-in serves no media, so the episode's stream fails once the player's retries
        // (timed on the test's clock) run out.
        AppTest.waitUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            (server.counters["event:player_error"] ?: 0) > before
        }
        // The analytics event must carry s1 as its show_id_code.
        AppTest.waitUntil { synchronized(analytics.events) { analytics.events.any { it.first == "video_error" && it.second.getString("show_id_code") == "s1" } } }
        // The guest's watch history is left as the other tests expect it.
        WatchHistoryStore.recordStore.remove("key_show_id_s1")
    }
}
