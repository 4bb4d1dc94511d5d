/*
 * Builds a focusable frame half the screen wide and a third of the screen high, with a cropped
 * image filling it and a title pinned to the bottom. A RecommendBlockItemCell is then bound into
 * these views.
 */
package com.selrevik.video.tv.page.presenter

import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.bumptech.glide.Glide
import app.util.ScreenMetrics
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.tv.page.base.BaseViewHolder

/** A wide banner card (block type 1): the cell's image with its title over the bottom. */
class BigImageContentPresenter : BasePresenter() {

    class ViewHolder(root: FrameLayout, val image: ImageView, val title: TextView) : BaseViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val root = FrameLayout(parent.context)
        /**
         * The size comes from screen metrics read when the holder is created, not from the parent.
         */
        root.layoutParams = ViewGroup.MarginLayoutParams(ScreenMetrics.widthPixels() / 2, ScreenMetrics.heightPixels() / 3)
        root.isFocusable = true
        root.isFocusableInTouchMode = true
        // Until the poster arrives, the card shows as a plain block.
        val image = ImageView(parent.context).apply { scaleType = ImageView.ScaleType.CENTER_CROP; setBackgroundColor(0xFF2E3B4E.toInt()) }
        root.addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        /**
         * The title takes no focus and drops the text cell's state background, so focus stays on
         * the frame and the image shows behind the text.
         */
        val title = textItemView(root).apply { isFocusable = false; background = null }
        root.addView(title, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
        return ViewHolder(root, image, title)
    }

    override fun bindData(viewHolder: BaseViewHolder, item: Any) {
        val holder = viewHolder as ViewHolder
        val cell = item as RecommendBlockItemCell
        holder.view.tag = cell
        holder.title.text = cell.title
        // Glide ties the load to the view, so a rebound holder's new request takes over from the
        // old one.
        Glide.with(holder.image).load(cell.img).into(holder.image)
    }
}
