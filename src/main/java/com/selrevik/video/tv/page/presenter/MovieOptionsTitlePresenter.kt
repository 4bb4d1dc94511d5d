/*
 * Shows the name of a HeaderItem as a section title at a fixed 20sp. Items of any other type leave
 * the title's text untouched, so a recycled holder keeps its previous text.
 */
package com.selrevik.video.tv.page.presenter

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import com.selrevik.video.tv.iyf.R

class MovieOptionsTitlePresenter : Presenter() {

    val textSize = 20f

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_movie_option_title, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder as ViewHolder

        // The size is applied again on every bind in SP units, which overrides the layout's size
        // and scales with the user's font setting.
        viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)

        when (item) {
            is HeaderItem -> viewHolder.title.text = item.name
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_main_title)!!
    }
}
