/*
 * Hooks click and focus listeners onto each bound item view and forwards them, with the presenter
 * view holder and the item, to one FocusHolder that a subclass supplies.
 */
package com.selrevik.video.tv.widgets.focus

import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.Presenter

/**
 * An ItemBridgeAdapter whose items report clicks and focus to [callbacks], the FocusHolder that
 * createFocusHolder returns.
 */
open class MyItemBridgeAdapter(adapter: ObjectAdapter) : ItemBridgeAdapter(adapter) {

    /** Told of clicks on items and focus changes of items. */
    interface FocusHolder {
        fun onItemClick(viewHolder: Presenter.ViewHolder, item: Any?) {}
        fun onItemFocus(viewHolder: Presenter.ViewHolder, item: Any?, hasFocus: Boolean) {}
    }

    /**
     * Created on first use, which happens inside a listener, so createFocusHolder runs only after
     * construction.
     */
    val callbacks: FocusHolder by lazy { createFocusHolder() }

    open fun createFocusHolder(): FocusHolder = object : FocusHolder {}

    override fun onBind(viewHolder: ItemBridgeAdapter.ViewHolder) {
        super.onBind(viewHolder)
        val view: View = viewHolder.viewHolder.view
        view.setOnClickListener { callbacks.onItemClick(viewHolder.viewHolder, viewHolder.item) }
        // A focus listener already on the view is kept and called first, before the holder is
        // told.
        val chained = view.onFocusChangeListener
        view.setOnFocusChangeListener { v, hasFocus ->
            chained?.onFocusChange(v, hasFocus)
            callbacks.onItemFocus(viewHolder.viewHolder, viewHolder.item, hasFocus)
        }
    }
}
