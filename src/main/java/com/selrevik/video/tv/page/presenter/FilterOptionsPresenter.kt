/*
 * Binds any filter option into a shared text cell. The cell is activated when the selected item
 * provider returns an equal option, and its text comes from a lookup of the name by type.
 */
package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterLang
import com.selrevik.video.bean.parcel.FilterRegion
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.FilterSort
import com.selrevik.video.bean.parcel.FilterYearRange
import com.selrevik.video.tv.page.base.BaseViewHolder

/**
 * A filter option cell (channel, type, region, language, year, sort); activated when it is the
 * option chosen in its row. The text is the option's display name.
 */
class FilterOptionsPresenter : BasePresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = TextViewHolder(textItemView(parent))

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as TextViewHolder
        holder.view.tag = item
        // Comparison uses equals, so the provider must return an equal option, or the same
        // instance for a type without equals of its own.
        holder.textView.isActivated = selectedItemProvider?.getSelectedItem(this, holder, item) == item
        holder.textView.text = optionName(item)
    }

    /**
     * A null channel name shows as empty. A type not listed falls back to toString, so a new kind
     * of option still shows some text before it gets its own branch.
     */
    private fun optionName(item: Any): CharSequence = when (item) {
        is Channel -> item.channelName ?: ""
        is FilterShowType -> item.name
        is FilterRegion -> item.name
        is FilterLang -> item.name
        is FilterYearRange -> item.name
        is FilterSort -> item.name
        else -> item.toString()
    }
}
