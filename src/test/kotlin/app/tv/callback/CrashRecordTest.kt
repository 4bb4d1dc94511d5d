/*
 * Simulates a Java crash by calling the crash callback directly. It then restarts the app and
 * waits until AppTest's server receives an automatic feedback built from the record, after which
 * the record must be deleted.
 */
package app.tv.callback

import androidx.test.core.app.ApplicationProvider
import app.video.StoragePaths
import com.selrevik.video.tv.TvApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import startupkit.StartupManager
import testing.AppTest
import java.io.File
import kotlin.jvm.internal.Ref

/** Job 2: a Java crash leaves a record; the next start uploads it as an automatic feedback. */
@RunWith(RobolectricTestRunner::class)
class CrashRecordTest {

    @Test
    fun crashRecordBecomesFeedbackOnNextStart() {
        val server = AppTest.server
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        AppTest.awaitStartup()
        // What xCrash calls on a Java crash, with the record file that BasicComponentsInitTask gives it.
        val record = File(StoragePaths.crashAnrLockFile)
        record.parentFile!!.mkdirs() // xCrash writes its tombstone into this folder before the callback
        // Ref.ObjectRef is Kotlin's holder for a captured mutable local; the callback takes the
        // record file through it.
        JavaCrashCallback(Ref.ObjectRef<File>().apply { element = record }).onCrash(null, null)
        assertTrue(record.readText().startsWith("TV Java crash["))

        // The next start (as a fresh process would run it) finds the record and sends it.
        StartupManager.instance = StartupManager(app)
        app.onCreate()
        AppTest.awaitStartup()
        // feedback is filled on the server's threads, so it is read under its lock; desc may be
        // absent, hence orEmpty.
        AppTest.waitUntil { synchronized(server.feedback) { server.feedback.any { "[AutoUpload]TV Java crash[" in it["desc"].orEmpty() } } }
        // Once sent, the record file is gone.
        assertFalse(record.exists())
    }
}
