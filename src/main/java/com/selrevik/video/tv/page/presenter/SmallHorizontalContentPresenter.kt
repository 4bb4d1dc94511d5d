/*
 * Fills a small horizontal card with a thumbnail and a title for either a RecommendBlockItemCell
 * or a Banner. Both branches call loadView with the same size arguments and differ only in which
 * image field they read. Items of other types leave the holder as it was, stale content included.
 * The companion counter is shared by every instance of this presenter, and this code never resets
 * it.
 */
package com.selrevik.video.tv.page.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.util.ScreenMetrics
import com.selrevik.video.bean.parcel.Banner
import com.selrevik.video.bean.parcel.RecommendBlockItemCell
import com.selrevik.video.tv.databinding.ItemSmallHorizontalLayoutBinding
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.tencent.mars.xlog.Log
import imageload.loadView

class SmallHorizontalContentPresenter: BasePresenter() {

    companion object {
        private const val TAG = "SmallHorizontalContentPresenter"

        // Number of view holders inflated so far, only used for logging
        @JvmField
        var rowItemCount: Int = 0
    }

    class ViewHolder(internal val binding: ItemSmallHorizontalLayoutBinding) : BaseViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        /**
         * The post-increment logs the count before this inflation, so the first holder logs 0.
         */
        Log.d(TAG, "inflate row item count : ${rowItemCount++}")
        val binding = ItemSmallHorizontalLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    /**
     * Only the holder is cast, and the item's type is handled by the when below.
     */
    override fun bindData(viewHolder: BaseViewHolder, item: Any) = bindData(viewHolder as ViewHolder, item)

    fun bindData(viewHolder: ViewHolder, item: Any) {
        // The last two loadView arguments are a quarter of the screen's width and height, for
        // example 480 and 270 on a 1920x1080 screen.
        when(item) {
            is RecommendBlockItemCell -> {
                (viewHolder.binding.ivImage).loadView(
                    item.img,
                    640, 360,
                    ScreenMetrics.widthPixels() / 4,
                    ScreenMetrics.heightPixels() / 4
                )
                viewHolder.binding.tvTitle.text = item.title
            }
            is Banner -> {
                (viewHolder.binding.ivImage).loadView(
                    item.imageUrl,
                    640, 360,
                    ScreenMetrics.widthPixels() / 4,
                    ScreenMetrics.heightPixels() / 4
                )
                // Banner reads imageUrl where the recommend cell reads img, and both set the title
                // the same way.
                viewHolder.binding.tvTitle.text = item.title
            }
        }
    }
}
