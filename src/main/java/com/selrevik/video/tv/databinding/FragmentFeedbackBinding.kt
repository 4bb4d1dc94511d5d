/*
 * Plain view binding of fragment_feedback; bind finds the three views with req, throwing if any id
 * is missing, and keeps the root in its own field for getRoot.
 */
package com.selrevik.video.tv.databinding

import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrevik.video.tv.iyf.R

/** View binding of fragment_feedback: the submit button, its loading view and the tip. */
class FragmentFeedbackBinding(
    private val rootView: View,
    @JvmField val loadingView: View,
    @JvmField val submitView: View,
    @JvmField val tipView: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun bind(v: View) = FragmentFeedbackBinding(v, v.req(R.id.loading_view), v.req(R.id.submit_view), v.req(R.id.tip_view))
    }
}
