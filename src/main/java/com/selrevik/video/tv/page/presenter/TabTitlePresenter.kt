/*
 * Renders a row title as a plain text cell, unfocusable and without the state background, taking
 * its text from a Row's header or from a HeaderItem.
 */
package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.Row

/** The title of a row: the name of a Row's header or of a HeaderItem. */
class TabTitlePresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val tv = textItemView(parent, 20f)
        tv.isFocusable = false
        tv.background = null
        return ViewHolder(tv)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // Any other item, or a Row with no header, sets the text to null and so clears what a
        // recycled view showed.
        val header = when (item) {
            is Row -> item.headerItem
            is HeaderItem -> item
            else -> null
        }
        (viewHolder.view as TextView).text = header?.name
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder) {}
}
