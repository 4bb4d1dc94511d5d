/*
 * Drives the notice page and the home screen under Robolectric. It checks that a notice's text
 * reaches the guided-step description and that its open action starts a view intent for the
 * notice's link. It also checks that home starts the notice page exactly once. Both tests first
 * wait for the app's startup. The second also needs the shared server and a refreshed global
 * config before home is built, because home takes its notices from that config.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.test.core.app.ApplicationProvider
import app.recommend.GlobalConfigManager
import com.selrevik.video.bean.netapi.response.Notice
import com.selrevik.video.tv.TvApplication
import com.selrevik.video.tv.iyf.R
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/** Job 14 (notices): a notice shows its content, its link button opens the link, and home opens it once. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {

    @Test
    fun noticeShowsContentAndItsLinkOpens() {
        AppTest.awaitStartup()
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        val notice = Notice(1, "News", "Version 2 is out.", "https://example.invalid/news")
        val page = Robolectric.buildActivity(NoticeActivity::class.java, Intent(app, NoticeActivity::class.java).putExtra("notice", notice)).setup().get()
        // The page shows the notice through a guided-step fragment, so the test reads the fragment
        // from the activity's fragment manager after setup.
        val fragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(page.supportFragmentManager)!!
        assertEquals("Version 2 is out.", fragment.guidanceStylist.descriptionView.text.toString())
        // The link button is the action with id 1; if the page built no such action,
        // findActionById gives null and the !! fails the test.
        val open = fragment.findActionById(1L)!!
        assertEquals(app.getString(R.string.open_link), open.title.toString())
        fragment.onGuidedActionClicked(open)
        val started = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://example.invalid/news", started.dataString)
    }

    @Test
    fun homeOpensTheFirstNoticeOnceNotAgainOnReturn() {
        AppTest.server
        AppTest.awaitStartup()
        // The splash has fetched the global config, with its notices, before home starts.
        runBlocking { GlobalConfigManager.refreshGlobalConfig() }
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        // Drains every intent home has started since the last call, so each call counts only new
        // notice starts; the sequence ends when nextStartedActivity returns null.
        fun notices() = generateSequence { shadowOf(home.get()).nextStartedActivity }
            .count { it.component?.className == NoticeActivity::class.java.name }
        var opened = 0
        // opened adds up across polls because notices() consumes what it counts, so the count of 1
        // also proves no second notice page was started while waiting.
        AppTest.waitUntil { opened += notices(); opened > 0 }
        assertEquals(1, opened)
        // The notice is closed: home is resumed again and opens nothing more.
        home.pause().stop().restart().start().resume()
        AppTest.idleFor(500)
        assertEquals(0, notices())
        home.pause().stop().destroy()
    }
}
