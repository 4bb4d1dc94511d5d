/*
 * Shows a PlayInfo's resolution name, with a badge when the entry is marked vip. The title is
 * activated when its resolutionInt equals that of the item the selectedItemProvider returns.
 * focusEnabled applies only to holders created after it is set.
 */
package com.selrevik.video.tv.page.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.tv.databinding.ItemResolutionChoiceLayoutBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseViewHolder
import viewext.visibleOrGone

class ResolutionChoicePresenter : BasePresenter() {

    var focusEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemResolutionChoiceLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, focusEnabled)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ViewHolder(val binding: ItemResolutionChoiceLayoutBinding, focusEnabled: Boolean) :
        BaseViewHolder(binding.root) {

        init {
            if (focusEnabled) {
                // Without this, focusBackground keeps its layout background and shows no focus
                // selector.
                binding.focusBackground.background = ContextCompat.getDrawable(binding.focusBackground.context, R.drawable.selector_focus_selected_corner)
            }
        }
    }

    /**
     * The casts are unchecked, so a foreign holder or a non-PlayInfo item throws
     * ClassCastException.
     */
    override fun bindData(viewHolder: BaseViewHolder, item: Any) = bindData(viewHolder as ViewHolder, item as PlayInfo)

    fun bindData(viewHolder: ViewHolder, item: PlayInfo) {
        viewHolder.view.tag = item

        // Entries match on resolutionInt alone. The safe-call chain yields null when there is no
        // provider or no selection, and that compares unequal unless item.resolutionInt is itself
        // null.
        val selected = this.selectedItemProvider?.getSelectedItem(this, viewHolder, item)?.resolutionInt == item.resolutionInt
        viewHolder.binding.tvTitle.isActivated = selected
        viewHolder.binding.tvTitle.text = item.resolutionName
        // The badge shows only when vip is exactly 1, and any other value hides it.
        viewHolder.binding.ivVip.visibleOrGone = item.vip == 1
    }
}
