/*
 * Gives item presenters one binding path. The framework's bind call attaches the click, key and
 * focus listeners to the item view, each capturing this holder and item, then hands off to the
 * typed overload and on to bindData, which subclasses override. Item presenters ask
 * selectedItemProvider which item is current in order to mark their cell.
 */
package com.selrevik.video.tv.page.presenter

import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.Presenter
import com.selrevik.video.tv.page.base.BaseViewHolder

/**
 * A leanback Presenter that wires the item click, key and focus listeners to each bound view and
 * asks its provider which item is the selected one.
 */
abstract class BasePresenter : Presenter() {

    interface OnItemClickListener {
        /**
         * The default routes to onItemClicked, so an implementation may override either one.
         */
        fun onItemClick(viewHolder: BaseViewHolder, item: Any) = onItemClicked(viewHolder, item)
        fun onItemClicked(item: BaseViewHolder, data: Any) {}
    }

    interface OnItemKeyListener {
        fun onItemKey(view: View, keyCode: Int, event: KeyEvent, itemHolder: BaseViewHolder, item: Any): Boolean
    }

    interface OnItemFocusChangedListener {
        fun onItemFocusChanged(view: View, hasFocus: Boolean, itemHolder: BaseViewHolder, item: Any)
    }

    /** Supplies the currently selected item for a row (play info, episode, group, speed ...). */
    interface SelectedItemProvider {
        /**
         * Both defaults chain to null, so a provider that overrides nothing marks no item as
         * selected.
         */
        fun provide(presenter: BasePresenter, viewHolder: BaseViewHolder, item: Any): Any? =
            getPlayerInfo(presenter, viewHolder, item)

        fun getPlayerInfo(presenter: BasePresenter, itemHolder: BaseViewHolder, item: Any): Any? = null

        /**
         * The cast to T is unchecked; callers only compare the result with their own item.
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> getSelectedItem(presenter: BasePresenter, holder: BaseViewHolder, item: T): T? =
            provide(presenter, holder, item) as T?
    }

    var selectedItemProvider: SelectedItemProvider? = null
    private var itemClickListener: OnItemClickListener? = null
    private var itemKeyListener: OnItemKeyListener? = null
    private var itemFocusListener: OnItemFocusChangedListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) { itemClickListener = listener }

    fun setOnItemKeyListener(listener: OnItemKeyListener?) { itemKeyListener = listener }

    fun setOnItemFocusChangedListener(listener: OnItemFocusChangedListener?) { itemFocusListener = listener }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any?) {
        val holder = viewHolder as BaseViewHolder
        // A null item binds nothing and sets no listeners.
        val data = item ?: return
        // Listeners are set anew on every bind, so a recycled view reports the item it shows now
        // and not its earlier one.
        itemClickListener?.let { l -> holder.view.setOnClickListener { l.onItemClick(holder, data) } }
        itemKeyListener?.let { l ->
            holder.view.setOnKeyListener { v, keyCode, event -> l.onItemKey(v, keyCode, event, holder, data) }
        }
        itemFocusListener?.let { l ->
            holder.view.setOnFocusChangeListener { v, hasFocus -> l.onItemFocusChanged(v, hasFocus, holder, data) }
        }
        // Resolves to the BaseViewHolder overload, whose default calls bindData.
        onBindViewHolder(holder, data)
    }

    open fun onBindViewHolder(holder: BaseViewHolder, item: Any) {
        bindData(holder, item)
    }

    open fun bindData(viewHolder: BaseViewHolder, item: Any) {}

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}
}
