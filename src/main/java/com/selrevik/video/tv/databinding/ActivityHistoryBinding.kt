/*
 * Data binding of activity_history holding four views. bind finds each one with req, so a layout
 * missing any of the four ids fails with a NullPointerException instead of giving a partial
 * binding.
 */
package com.selrevik.video.tv.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import androidx.leanback.widget.VerticalGridView
import com.selrevik.video.tv.iyf.R

/** Binding of activity_history: the nav grid, the search button, the content pane, the network icon. */
class ActivityHistoryBinding(
    root: View,
    @JvmField val clSearch: ConstraintLayout,
    @JvmField val flContent: FrameLayout,
    @JvmField val gridNav: VerticalGridView,
    @JvmField val ivNetwork: ImageView
) : ViewDataBinding(null, root) {
    /**
     * Tags the root with this binding, so the binding can be looked up from the view.
     */
    init { setRootTag(root) }

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityHistoryBinding(
            view, view.req(R.id.cl_search), view.req(R.id.fl_content),
            view.req(R.id.grid_nav), view.req(R.id.iv_network)
        )
    }
}
