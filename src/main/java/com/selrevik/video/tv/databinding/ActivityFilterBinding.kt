/*
 * Data binding of activity_filter; bind looks up both views with req, which throws if the layout
 * lacks either id.
 */
package com.selrevik.video.tv.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import androidx.leanback.widget.VerticalGridView
import com.selrevik.video.tv.iyf.R

/** Binding of activity_filter: the rows list and the network icon. */
class ActivityFilterBinding(
    root: View,
    @JvmField val list: VerticalGridView,
    @JvmField val ivNetwork: ImageView
) : ViewDataBinding(null, root) {
    /**
     * Tags the root with this binding, so the binding can be looked up from the view.
     */
    init { setRootTag(root) }

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityFilterBinding(view, view.req(R.id.list), view.req(R.id.iv_network))
    }
}
