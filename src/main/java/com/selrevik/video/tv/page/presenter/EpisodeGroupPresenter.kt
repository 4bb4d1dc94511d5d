/*
 * Binds an EpisodeGroup into a text cell by its name, activated when the selected item provider
 * returns an equal group.
 */
package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.selrevik.video.tv.bean.EpisodeGroup
import com.selrevik.video.tv.page.base.BaseViewHolder

/** A range of episodes ("1-30"); activated when it is the selected group. */
class EpisodeGroupPresenter : BasePresenter() {

    class ViewHolder(textView: TextView) : TextViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder = ViewHolder(textItemView(parent))

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as ViewHolder
        val group = item as EpisodeGroup
        /**
         * Tagging the view with the group lets code that holds only the view find it.
         */
        holder.view.tag = group
        /**
         * A null provider or a null answer leaves the group inactive.
         */
        holder.textView.isActivated = selectedItemProvider?.getSelectedItem(this, holder, group) == group
        holder.textView.text = group.name
    }
}
