/*
 * Renders one PlaybackInfo entry as a row item with its title, its info text and an optional badge
 * image. The title is activated when the selectedItemProvider reports an item with the same title.
 * focusEnabled is read only when a view holder is created, so it has to be set before the row
 * inflates its views. Changing it later leaves existing holders as they were.
 */
package com.selrevik.video.tv.page.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.PlaybackInfo
import com.selrevik.video.tv.databinding.ItemFullScreenCurrentInfoBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseViewHolder
import viewext.visibleOrGone

class FullscreenCurrentInfoPresenter :
    BasePresenter() {

    var focusEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemFullScreenCurrentInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, focusEnabled)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ViewHolder(internal val binding: ItemFullScreenCurrentInfoBinding, focusEnabled: Boolean) :
        BaseViewHolder(binding.root) {

        init {
            if (focusEnabled) {
                // Without this branch, focusBackground keeps the background its layout gives it
                // and shows no focus selector.
                binding.focusBackground.background = ContextCompat.getDrawable(binding.focusBackground.context, R.drawable.selector_focus_selected_corner)
            }
        }
    }

    /**
     * The casts are unchecked, so a holder from another presenter or an item that isn't a
     * PlaybackInfo throws ClassCastException.
     */
    override fun bindData(viewHolder: BaseViewHolder, item: Any) = bindData(viewHolder as ViewHolder, item as PlaybackInfo)

    fun bindData(viewHolder: ViewHolder, item: PlaybackInfo) {
        // Tagging the view lets code that holds only the view recover the bound item.
        viewHolder.view.tag = item

        val selectedInfo = this.selectedItemProvider?.getSelectedItem(this@FullscreenCurrentInfoPresenter, viewHolder, item)
        // Selection compares titles only, so every entry sharing the selected title is activated.
        // With no provider, or a null result, nothing is.
        val selected = selectedInfo != null && selectedInfo.pbTitle() == item.pbTitle()
        viewHolder.binding.tvTitle.isActivated = selected
        viewHolder.binding.tvTitle.text = item.pbTitle()
        viewHolder.binding.tvInfo.text = item.pbInfo()

        // pbDrawable is used as a drawable resource id, and null hides ivVip. The image is set
        // only when non-null, so a recycled hidden holder may keep an old image.
        viewHolder.binding.ivVip.visibleOrGone = item.pbDrawable() != null
        item.pbDrawable()?.let {
            viewHolder.binding.ivVip.setImageResource(it)
        }
    }
}
