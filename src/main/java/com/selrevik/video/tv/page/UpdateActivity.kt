/*
 * Hosts a single guided-step page: the version parcelable from the starting intent is handed on
 * under the same "version" key as the fragment's argument, and the page fills the whole content
 * area.
 */
package com.selrevik.video.tv.page

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.selrevik.video.tv.page.base.BaseActivity
import com.selrevik.video.tv.page.fragment.VersionUpdateFragment

/** Offers a newer version (extra "version") in a [VersionUpdateFragment]. */
class UpdateActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, VersionUpdateFragment().apply {
                arguments = Bundle().apply { putParcelable("version", intent.getParcelableExtra("version")) }
            }, android.R.id.content)
        }
    }
}
