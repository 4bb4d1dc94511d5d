/*
 * Data binding of fragment_history_list; inflate inflates the layout and passes the result to
 * bind, which finds the grid and the clear button with req.
 */
package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.leanback.widget.VerticalGridView
import com.selrevik.video.tv.iyf.R

/** Binding of fragment_history_list: the grid and the clear-all button. */
class FragmentHistoryListBinding(
    root: View,
    @JvmField val list: VerticalGridView,
    @JvmField val clear: TextView
) : ViewDataBinding(null, root) {
    /**
     * Tags the root with this binding so it can be looked up from the view.
     */
    init { setRootTag(root) }

    companion object {
        /**
         * The clear field is read from tv_clear, and list from list.
         */
        @JvmStatic
        fun bind(view: View) = FragmentHistoryListBinding(view, view.req(R.id.list), view.req(R.id.tv_clear))

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_history_list, parent, attach))
    }
}
