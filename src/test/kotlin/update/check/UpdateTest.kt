package update.check

import android.content.Intent
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.test.core.app.ApplicationProvider
import app.recommend.GlobalConfigManager
import app.video.AppConfig
import com.selrevik.video.tv.TvApplication
import com.selrevik.video.tv.page.MainActivity
import com.selrevik.video.tv.page.UpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/** Job 15: the main screen's start finds a newer version, opens the update page; upgrade downloads and installs. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {

    @Test
    fun newerVersionOpensUpdatePageAndUpgradeInstallsTheDownload() {
        AppTest.server
        AppTest.awaitStartup()
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        UpdateChecker.isChecking = false // an earlier test's main screen may have checked already in this JVM
        Robolectric.buildActivity(MainActivity::class.java).setup()
        var update: Intent? = null
        // `nextStartedActivity` pops started intents one by one until it returns null, so each
        // pass drains every new one. The `?: update` keeps an earlier match, so a later pass that
        // finds nothing does not clear it.
        AppTest.waitUntil { update = generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == UpdateActivity::class.java.name } ?: update; update != null }

        val page = Robolectric.buildActivity(UpdateActivity::class.java, update).setup().get()
        val fragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(page.supportFragmentManager)!!
        // The action with id 1 is the one this test expects to lead to a download and then to an
        // intent with `ACTION_VIEW`. That intent only comes later, hence the second wait.
        fragment.onGuidedActionClicked(fragment.findActionById(1L)!!)
        var install: Intent? = null
        AppTest.waitUntil { install = generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.action == Intent.ACTION_VIEW } ?: install; install != null }
        assertEquals("application/vnd.android.package-archive", install!!.type)
        val apk = UpdateChecker.updateApkFile!!
        assertTrue(apk.readText().startsWith("stand-in apk /apk/"))
        assertTrue(UpdateChecker.getDoneMarkerFile("2.0.0").exists())
    }

    @Test
    fun aVersionsFirstStartReportsTheUpdateOnce() {
        val server = AppTest.server
        AppTest.awaitStartup()
        GlobalConfigManager.prefs.remove("update_incr") // an earlier test's main screen may have reported already in this JVM
        // The shared server keeps its counters across tests in the JVM, so the count is read as a
        // baseline. A missing key counts as 0.
        val before = server.counters["version:incr"] ?: 0
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        AppTest.waitUntil { GlobalConfigManager.prefs.getInt("update_incr", 0) == AppConfig.versionCode }
        assertEquals(before + 1, server.counters["version:incr"])
        // A later start of the same version sends nothing.
        val later = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Nothing signals that no report is coming, so the test idles a fixed 500 ms before
        // checking that the count did not change.
        AppTest.idleFor(500)
        assertEquals(before + 1, server.counters["version:incr"])
        // Both activities are paused, stopped and destroyed, so they do not stay alive into later
        // tests in the same JVM.
        listOf(first, later).forEach { it.pause().stop().destroy() }
    }
}
