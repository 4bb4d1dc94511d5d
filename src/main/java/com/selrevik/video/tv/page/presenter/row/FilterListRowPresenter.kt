/*
 * Lets the filter page watch the item grid of every row. The two listeners passed in are attached
 * to each row holder as it is created and are shared by all rows. A click listener set later is
 * copied into each holder when the holder is initialized.
 */
package com.selrevik.video.tv.page.presenter.row

import android.view.ViewGroup
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildLaidOutListener
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter

/** A row of the filter page whose item grid reports selected and laid out children. */
class FilterListRowPresenter(
    private val childViewHolderSelectedListener: OnChildViewHolderSelectedListener?,
    private val childLaidOutListener: OnChildLaidOutListener?,
) : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false) {

    private var itemViewClickedListener: BaseOnItemViewClickedListener<*>? = null

    fun setOnItemViewClickedListener(listener: BaseOnItemViewClickedListener<*>?) {
        itemViewClickedListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The listener is read only here, so rows created before setOnItemViewClickedListener keep
        // the listener they were given.
        holder.onItemViewClickedListener = itemViewClickedListener as BaseOnItemViewClickedListener<Any>?
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val holder = super.createRowViewHolder(parent) as ViewHolder
        childViewHolderSelectedListener?.let { holder.gridView.addOnChildViewHolderSelectedListener(it) }
        // Child selection listeners are added to the grid's list, while the laid-out listener
        // replaces any one set before it.
        childLaidOutListener?.let { holder.gridView.setOnChildLaidOutListener(it) }
        return holder
    }
}
