/*
 * Binds a FilterShowType into a text cell by its name, activated when the selected item provider
 * returns an equal type.
 */
package com.selrevik.video.tv.page.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.tv.page.base.BaseViewHolder

/** A show type cell (film, series ...) of a channel; a click opens the filter page on it. */
class FilterTypePresenter(private val context: Context) : BasePresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = TextViewHolder(textItemView(parent))

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as TextViewHolder
        val type = item as FilterShowType
        holder.view.tag = type
        // Without a provider nothing is activated; the tag lets code that holds only the view
        // reach the type.
        holder.textView.isActivated = selectedItemProvider?.getSelectedItem(this, holder, type) == type
        holder.textView.text = type.name
    }
}
