/*
 * Hosts a single guided-step page: the notice parcelable from the starting intent is handed on
 * under the same "notice" key as the fragment's argument, and the page fills the whole content
 * area.
 */
package com.selrevik.video.tv.page

import android.os.Bundle
import androidx.leanback.app.GuidedStepSupportFragment
import com.selrevik.video.tv.page.base.BaseActivity
import com.selrevik.video.tv.page.fragment.NoticeFragment

/** Shows one notice (extra "notice") in a [NoticeFragment]. */
class NoticeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on a fresh start; after recreation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            GuidedStepSupportFragment.addAsRoot(this, NoticeFragment().apply {
                arguments = Bundle().apply { putParcelable("notice", intent.getParcelableExtra("notice")) }
            }, android.R.id.content)
        }
    }
}
