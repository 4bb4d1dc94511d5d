/*
 * Binds playback speed choices into a list, reusing the resolution choice layout. Each row shows
 * the choice's text and a VIP mark when vip equals 1. A row is activated when it matches the item
 * that selectedItemProvider reports as selected.
 */
package com.selrevik.video.tv.page.presenter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter

import com.selrevik.video.bean.parcel.SpeedChoice
import com.selrevik.video.tv.databinding.ItemResolutionChoiceLayoutBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseViewHolder

import app.util.StringUtils
import viewutil.showIf

class SpeedChoicePresenter : BasePresenter() {

    /**
     * This is read only when a holder is created, so changing it later affects only holders made
     * afterwards. When false, the focus background keeps the layout's own drawable.
     */
    var showFocusBackground = true


    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val binding: ItemResolutionChoiceLayoutBinding =
            ItemResolutionChoiceLayoutBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ViewHolder(binding, showFocusBackground)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {}

    override fun onBindViewHolder(holder: BaseViewHolder, item: Any) = with(holder as ViewHolder) {
        // Every item given to this presenter must be a SpeedChoice; any other type makes the cast
        // throw.
        val cellItem = item as SpeedChoice
        view.tag = cellItem

        val focusedItem = selectedItemProvider?.getSelectedItem(this@SpeedChoicePresenter, holder, item)

        // With no provider or no selected item, no row is activated.
        val isActivated = focusedItem != null && StringUtils.areEqual(item, focusedItem)
        binding.tvTitle.isActivated = isActivated
        binding.tvTitle.text = cellItem.text()
        binding.ivVip.showIf(cellItem.vip == 1)
    }


    class ViewHolder(val binding: ItemResolutionChoiceLayoutBinding, showFocusBackground: Boolean) :
        BaseViewHolder(binding.root) {

        init {
            if (showFocusBackground) {
                binding.focusBackground.background =
                    ContextCompat.getDrawable(binding.focusBackground.context, R.drawable.selector_focus_selected_corner)
            }
        }
    }
}
