package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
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
        holder.textView.isActivated = selectedItemProvider?.getSelectedItem(this, holder, item) == item
        holder.textView.text = optionName(item)
    }

    private fun optionName(item: Any): CharSequence = when (item) {
        is com.selrevik.video.bean.parcel.Channel -> item.channelName ?: ""
        is com.selrevik.video.bean.parcel.FilterShowType -> item.name
        is com.selrevik.video.bean.parcel.FilterRegion -> item.name
        is com.selrevik.video.bean.parcel.FilterLang -> item.name
        is com.selrevik.video.bean.parcel.FilterYearRange -> item.name
        is com.selrevik.video.bean.parcel.FilterSort -> item.name
        else -> item.toString()
    }
}
