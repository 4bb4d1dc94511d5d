/*
 * Binds a search keyword into a full-width text cell, showing a KeywordInfo's text and any other
 * item's toString.
 */
package com.selrevik.video.tv.page.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.KeywordInfo
import com.selrevik.video.tv.page.base.BaseViewHolder

/** A keyword suggestion of the search page. */
class KeywordPresenter : BasePresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val tv = textItemView(parent)
        // Replaces textItemView's wrap-content width so each keyword fills the width of its row.
        tv.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return TextViewHolder(tv)
    }

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as TextViewHolder
        // The raw item goes into the tag, whatever its type.
        holder.view.tag = item
        holder.textView.text = if (item is KeywordInfo) item.text else item.toString()
    }
}
