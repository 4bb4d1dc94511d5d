/*
 * Runs the application's start twice. The first run comes from Robolectric creating the app; the
 * second is started by hand with a fresh StartupManager, so only its own tasks are recorded. The
 * test then checks the order the five tasks finished in, what they set, and that statistics come
 * up once the main looper is idled.
 */
package app.startup

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.kv.StorageManager
import app.video.AppConfig
import app.video.StoragePaths
import com.selrevik.video.tv.TvApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import startupkit.StartupManager
import statistics.Statistics
import java.io.File

/** Job 1: the application's start runs the startup graph, then sets up statistics when idle. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun startRunsEveryTaskInOrderThenStatisticsWhenIdle() {
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        assertTrue(TvApplication.instance === app)
        // Waits for the start Robolectric already ran before its manager is replaced.
        waitFor { StartupManager.instance.projectFinished }
        // The test JVM keeps the manager of an earlier test's application: start once more as a
        // fresh process would, to see this start's tasks alone.
        StartupManager.instance = StartupManager(app)
        app.onCreate()
        // Captured so the wait below is on this start's manager.
        val manager = StartupManager.instance
        waitFor { manager.projectFinished }

        val done = manager.finishedTasks.toList()
        // finishedTasks lists names in finish order. Only relative orders are asserted, since
        // worker tasks run concurrently.
        assertEquals(5, done.size)
        // Returns the finish index, and fails if the task never ran.
        fun at(name: String) = done.indexOf(name).also { assertTrue("$name ran", it >= 0) }
        assertEquals(0, at("CoreComponentsInitTask"))
        assertTrue(at("BasicComponentsInitTask") < at("AsyncHighPriorityInitTask"))
        assertTrue(at("VideoComponentsInitTask") > at("CoreComponentsInitTask"))
        assertTrue(at("AsyncHighPriorityInitTask") < at("DelayComponentsInitTask"))

        // Core set the storage root; HighPriority took the channel from the manifest's meta-data.
        assertEquals(File(StoragePaths.mmkvDir), StorageManager.rootDir)
        assertEquals("tv_market", AppConfig.channel)
        assertEquals("Selrevik TV", AppConfig.appName)

        // Statistics are set up from the main looper's first idle pass, on a worker thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!AppInitializer.statisticsInitialized && System.currentTimeMillis() < deadline) {
            // The test's main looper runs queued work, idle handlers included, only when idled, so
            // the loop drives it until the flag flips or 10 s pass.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(Statistics.initialized.get())
        assertEquals("tv_market", Statistics.channel)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 10 ms for up to 10 s; the final check reads the condition once more, so a
        // late success still passes.
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue("timed out", condition())
    }
}
