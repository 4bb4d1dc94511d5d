/*
 * Opens the settings page and selects its second navigation entry to get the feedback fragment,
 * then submits. It checks on AppTest's server that exactly one log upload was made and that a
 * feedback refers to it.
 */
package com.selrevik.video.tv.page

import android.widget.TextView
import androidx.leanback.widget.BaseGridView
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.FeedbackFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest

/** Job 10 (feedback): the feedback page uploads the newest log, then creates the feedback with its fid. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {

    @Test
    fun submitUploadsTheLogAndCreatesFeedback() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // Position 1 is the entry that shows FeedbackFragment; its view appears later, hence the
        // wait.
        activity.findViewById<BaseGridView>(R.id.grid_nav)!!.setSelectedPosition(1)
        AppTest.waitUntil { activity.supportFragmentManager.fragments.any { it is FeedbackFragment && it.view != null } }
        val fragment = activity.supportFragmentManager.fragments.first { it is FeedbackFragment } as FeedbackFragment
        val uploads = synchronized(server.uploads) { server.uploads.size }
        fragment.binding.submitView.performClick()
        // The expected log id follows the server's upload count: after 2 uploads, the next is
        // "log3".
        AppTest.waitUntil { synchronized(server.feedback) { server.feedback.any { it["log"] == "log${uploads + 1}" } } }
        AppTest.waitUntil { (fragment.binding.tipView as TextView).text == activity.getString(R.string.feedback_done) }
        assertEquals(uploads + 1, synchronized(server.uploads) { server.uploads.size })
    }
}
