package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import app.tv.listeners.HistoryClickListener
import com.selrevik.video.tv.bean.SettingsCheckbox
import com.selrevik.video.tv.iyf.R

/**
 * A settings row. The row view carries id cl_cat_2 and its SettingsCheckbox as tag; a click goes
 * to [clickListener], which tells the rows apart by the tag.
 */
class SettingsCheckBoxPresenter(val clickListener: android.view.View.OnClickListener?) : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val tv = textItemView(parent, 20f)
        tv.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        tv.id = R.id.cl_cat_2
        tv.setOnClickListener(HistoryClickListener(this, 1))
        return ViewHolder(tv)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val checkbox = item as SettingsCheckbox
        viewHolder.view.tag = checkbox
        (viewHolder.view as TextView).text = checkbox.id.name
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
