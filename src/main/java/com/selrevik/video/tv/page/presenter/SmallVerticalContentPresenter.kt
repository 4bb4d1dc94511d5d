/*
 * Presents poster cards for a Leanback row, each with an image, a title and an optional delete
 * overlay. Margins are applied when a view is attached to the window. Content is filled on each
 * bind from either a RecommendBlockItemCell or a Series. The delete overlay follows a condition
 * the caller supplies, which is checked again at every bind.
 */
package com.selrevik.video.tv.page.presenter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isVisible
import androidx.leanback.widget.Presenter

import app.util.ScreenMetrics
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.databinding.ItemSmallVerticalLayoutBinding
import com.selrevik.video.tv.page.base.BaseViewHolder

import images.loadImage

class SmallVerticalContentPresenter(
    margin: Rect? = Rect(-1, -1, -1, -1)
) : BasePresenter() {

    /**
     * A null argument falls back to -1 on all sides, so no side is overridden. For example,
     * Rect(-1, 8, -1, 0) sets the top margin to 8 and the bottom margin to 0, and keeps the
     * layout's own left and right margins.
     */
    var margin: Rect = margin ?: Rect(-1, -1, -1, -1)

    val keyListener: View.OnKeyListener? = null

    /**
     * When this is null or returns false, both the delete icon and its background are hidden.
     */
    var deleteVisibilityCondition: (() -> Boolean)? = null


    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val binding = ItemSmallVerticalLayoutBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        keyListener?.let { binding.root.setOnKeyListener(it) }
        return ViewHolder(binding)
    }

    // A negative side of the margin keeps the layout's own value.
    override fun onViewAttachedToWindow(holder: Presenter.ViewHolder?) {
        super.onViewAttachedToWindow(holder)
        val vh = holder as ViewHolder
        val layoutParams = vh.binding.root.layoutParams
        // Only margin-capable layout params are changed; with any other params the margin settings
        // are ignored.
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            if (margin.left >= 0) {
                layoutParams.leftMargin = margin.left
            }
            if (margin.right >= 0) {
                layoutParams.rightMargin = margin.right
            }
            if (margin.top >= 0) {
                layoutParams.topMargin = margin.top
            }
            if (margin.bottom >= 0) {
                layoutParams.bottomMargin = margin.bottom
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}

    override fun onBindViewHolder(holder: BaseViewHolder, item: Any): Unit = with(holder as ViewHolder) {
        val isDeletable = deleteVisibilityCondition?.invoke() ?: false
        binding.ivDelete.isVisible = isDeletable
        binding.bgDelete.isVisible = isDeletable

        view.tag = item
        // Both types load the image with a sixth of the screen width and a third of the screen
        // height. Items of any other type get only the tag and the delete state.
        when (item) {
            is RecommendBlockItemCell -> {
                binding.ivImage.loadImage(
                    item.img, 420, 600,
                    ScreenMetrics.widthPixels() / 6, ScreenMetrics.heightPixels() / 3
                )
                binding.tvTitle.text = item.title
            }

            is Series -> {
                binding.ivImage.loadImage(
                    item.showImg, 420, 600,
                    ScreenMetrics.widthPixels() / 6, ScreenMetrics.heightPixels() / 3
                )
                binding.tvTitle.text = item.showTitle
            }
        }
    }

    class ViewHolder(val binding: ItemSmallVerticalLayoutBinding) : BaseViewHolder(binding.root) {
    }
}
