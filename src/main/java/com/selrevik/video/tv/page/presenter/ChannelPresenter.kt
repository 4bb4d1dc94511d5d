/*
 * Binds a Channel into a text cell, activated only when the selected item provider returns an
 * equal channel.
 */
package com.selrevik.video.tv.page.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.tv.page.base.BaseViewHolder

/** A channel cell of the home and filter rows, showing the channel name. */
class ChannelPresenter(private val context: Context) : BasePresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = TextViewHolder(textItemView(parent))

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as TextViewHolder
        val channel = item as Channel
        // The view's tag carries the channel for code that holds only the view.
        holder.view.tag = channel
        // With no provider the result is null, so the cell is never activated.
        holder.textView.isActivated = selectedItemProvider?.getSelectedItem(this, holder, channel) == channel
        holder.textView.text = channel.channelName
    }
}
