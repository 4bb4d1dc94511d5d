/*
 * Extends the leanback list row so the host page can hook into each row's life. At bind it fills
 * in a missing item selector on the row adapter and decorates the row afterwards. It also forwards
 * row selection, reports attach and detach, and asks for more items when the last item is
 * selected. Every hook is an optional nullable field that is read only when its event fires, so it
 * may be set at any time.
 */
package com.selrevik.video.tv.page.presenter

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import app.tv.listener.BindListener
import com.selrevik.video.tv.page.selector.BizBeanPresenterSelector

/**
 * A horizontal row of content. The row's item presenters come from the BizBeanPresenterSelector;
 * a row may be decorated, be told when it gains or loses the selection, and ask for more items
 * when the last one is selected.
 */
class BaseHorizontalRowPresenter(focusZoomFactor: Int) : ListRowPresenter(focusZoomFactor, false) {

    fun interface RowDecorationProvider {
        fun decorate(holder: RowPresenter.ViewHolder, row: ListRow)
    }

    fun interface ViewHolderHasFocusListener {
        fun onViewHolderHasFocus(holder: RowPresenter.ViewHolder, hasFocus: Boolean)
    }

    fun interface LoadMoreListener {
        fun onLoadMore(row: ListRow)
    }

    var rowDecorationProvider: RowDecorationProvider? = null
    var viewHolderHasFocusListener: ViewHolderHasFocusListener? = null
    var loadMoreListener: LoadMoreListener? = null
    private var presenterSelector: BizBeanPresenterSelector? = null
    private var rowBindListener: BindListener? = null

    fun setBizBeanPresenterSelector(selector: BizBeanPresenterSelector) {
        presenterSelector = selector
    }

    fun setBindListener(listener: BindListener?) {
        rowBindListener = listener
    }

    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // The cast reaches the row's item grid; it holds because ListRowPresenter creates these
        // holders.
        val vh = holder as ViewHolder
        vh.gridView.addOnChildViewHolderSelectedListener(object : OnChildViewHolderSelectedListener() {
            override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
                // The row is read on each selection, so this listener, added once per holder,
                // follows whatever row is bound to that holder.
                val row = vh.row as? ListRow ?: return
                // With 20 items, selecting position 19 asks for more. The position >= 0 check
                // keeps an empty row, where size - 1 is -1, from matching a cleared selection.
                if (position >= 0 && position == row.adapter.size() - 1) loadMoreListener?.onLoadMore(row)
            }
        })
    }

    override fun onBindRowViewHolder(holder: RowPresenter.ViewHolder, item: Any) {
        val row = item as ListRow
        // Set before super binds the items so the row adapter can resolve their presenters; a
        // selector the row already has is kept.
        if (row.adapter.presenterSelector == null) presenterSelector?.let { row.adapter.presenterSelector = it }
        super.onBindRowViewHolder(holder, item)
        rowDecorationProvider?.decorate(holder, row)
    }

    override fun onRowViewSelected(holder: RowPresenter.ViewHolder, selected: Boolean) {
        super.onRowViewSelected(holder, selected)
        viewHolderHasFocusListener?.onViewHolderHasFocus(holder, selected)
    }

    override fun onRowViewAttachedToWindow(holder: RowPresenter.ViewHolder) {
        super.onRowViewAttachedToWindow(holder)
        (holder.row as? ListRow)?.let { rowBindListener?.onRowViewAttached(holder, it) }
    }

    override fun onRowViewDetachedFromWindow(holder: RowPresenter.ViewHolder) {
        super.onRowViewDetachedFromWindow(holder)
        rowBindListener?.onRowViewDetached(holder)
    }
}
