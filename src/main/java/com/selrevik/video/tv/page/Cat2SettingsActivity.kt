/*
 * Shows Cat2SettingsFragment for the Channel passed in the intent. The channel is kept across
 * recreation through saved state. The fragment's title and description come from the channel's
 * name and notice.
 */
package com.selrevik.video.tv.page

import android.os.Bundle
import android.view.KeyEvent
import androidx.leanback.app.GuidedStepSupportFragment
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.tv.page.base.BaseActivity
import com.selrevik.video.tv.page.fragment.Cat2SettingsFragment
import app.support.CompatHelper

class Cat2SettingsActivity : BaseActivity() {

    var channel: Channel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the channel comes from saved state rather than the intent.
        channel = if (savedInstanceState == null) {
            intent?.getParcelableExtra<Channel>("channel")
        } else {
            savedInstanceState.getParcelable<Channel>("channel")
        }
        val current = channel
        // The fragment is added only on first creation and only with a channel. Without one,
        // nothing is shown.
        if (current != null && savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(
                this,
                Cat2SettingsFragment().apply {
                    arguments = Bundle().apply {
                        CompatHelper.putStringCompat(this, "args_title", current.channelName)
                        CompatHelper.putStringCompat(this, "args_desc", current.notice)
                    }
                },
                android.R.id.content
            )
        }
    }

    /**
     * A Back key-down is consumed, so Back does not leave this screen. Everything else is handled
     * normally.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same key that onCreate reads after recreation.
        outState.putParcelable("channel", channel)
    }
}
