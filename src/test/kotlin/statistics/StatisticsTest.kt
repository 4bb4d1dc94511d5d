package statistics

import com.selrevik.video.tv.page.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest

/** Job 16: the main screen's start counts the user on the stand-in's statis/count. */
@RunWith(RobolectricTestRunner::class)
class StatisticsTest {

    @Test
    fun mainScreenStartReportsTheUserCount() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val before = server.counters["statis:0"] ?: 0
        Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTest.waitUntil { (server.counters["statis:0"] ?: 0) > before }
    }
}
