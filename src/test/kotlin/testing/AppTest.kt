package testing

import android.os.Looper
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import startupkit.StartupManager
import stubs.server.StandInServer

/** What tests of the running app share: the stand-in backend and waiting for the app's work. */
object AppTest {
    private val started: StandInServer by lazy { StandInServer.startForApp() }

    /**
     * One stand-in server for the test JVM's sandbox; the app is pointed at it (tv.api.base) on
     * each use, since a test class with its own server may have pointed it elsewhere meanwhile.
     */
    val server: StandInServer get() = started.also { System.setProperty("tv.api.base", it.baseUrl) }

    /** Waits until the app's startup graph has finished. */
    fun awaitStartup() = waitUntil { StartupManager.instance.projectFinished }

    /** Runs the main looper (and lets worker threads answer) until [condition] holds, or fails after 10 s. */
    fun waitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("condition not met in $timeoutMs ms", condition())
    }

    /** Runs the main looper for [ms] milliseconds of real time, so network answers arrive. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
