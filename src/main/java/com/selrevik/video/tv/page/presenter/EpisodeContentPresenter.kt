/*
 * Binds an Episode into a text cell whose text is the episode's pbInfo, activated when it equals
 * the item the selected item provider returns.
 */
package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.tv.page.base.BaseViewHolder

/** One episode of the movie page, by its display name; activated when it is the episode playing. */
class EpisodeContentPresenter : BasePresenter() {

    class ViewHolder(textView: TextView) : TextViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = ViewHolder(textItemView(parent))

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as ViewHolder
        val episode = item as Episode
        holder.view.tag = episode
        val playing = selectedItemProvider?.getSelectedItem(this, holder, episode)
        /**
         * Equality decides, so a provider returning a different but equal Episode still activates
         * the cell; no provider activates none.
         */
        holder.textView.isActivated = playing == episode
        holder.textView.text = episode.pbInfo()
    }
}
