/*
 * Shows the alert dialog from a plain FragmentActivity and builds the dialog activity from the
 * intent that show() started. It then clicks the confirm action, expecting only onComplete to
 * reach the callback and the page to finish.
 */
package com.selrevik.video.tv.page

import androidx.leanback.app.GuidedStepSupportFragment
import androidx.test.core.app.ApplicationProvider
import app.tv.listeners.DialogCallback
import com.selrevik.video.tv.TvApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest

/** Job 14: the alert dialog page shows the caller's message; confirm reaches the caller's callback and closes it. */
@RunWith(RobolectricTestRunner::class)
class AlertDialogTest {

    @Test
    fun confirmReachesTheCallersCallback() {
        AppTest.awaitStartup()
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        val heard = mutableListOf<String>()
        // The caller is an activity (the splash page asks this way when its start fails).
        val caller = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity::class.java).setup().get()
        AlertDialog.AlertDialogBuilder().apply { message = "Retry?" }.show(caller, object : DialogCallback {
            override fun onStart() { heard += "start" }
            override fun onComplete() { heard += "complete" }
            override fun onCancel() { heard += "cancel" }
        })
        // show() starts the dialog as an activity, and Robolectric records the intent on the
        // caller.
        val intent = shadowOf(caller).nextStartedActivity
        val page = Robolectric.buildActivity(AlertDialog::class.java, intent).setup().get()
        val fragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(page.supportFragmentManager)!!
        assertEquals("Retry?", fragment.guidanceStylist.descriptionView.text.toString())
        // The confirm action is found by its title, the app's confirm string.
        val confirm = fragment.actions.first { it.title == app.getString(com.selrevik.video.tv.iyf.R.string.confirm) }
        fragment.onGuidedActionClicked(confirm)
        // Exactly one entry: neither onStart nor onCancel was called by then.
        assertEquals(listOf("complete"), heard)
        assertTrue(page.isFinishing)
    }
}
