/*
 * Shows a RatioChoice's text in a single TextView. The view is activated when
 * ObjectCompare.isEqual matches the item against the one the selectedItemProvider returns.
 * focusEnabled is read once per view holder creation, so it has to be set before the row creates
 * its holders.
 */
package com.selrevik.video.tv.page.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.RatioChoice
import com.selrevik.video.tv.databinding.ItemEpisodeContentLayoutBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseViewHolder
import compare.ObjectCompare

class RatioChoicePresenter : BasePresenter() {

    var focusEnabled = true

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val binding = ItemEpisodeContentLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, focusEnabled)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class ViewHolder(internal val binding: ItemEpisodeContentLayoutBinding, focusEnabled: Boolean) :
        BaseViewHolder(binding.root) {

        init {
            if (focusEnabled) {
                // Here the focus selector is drawn on the text view itself, not on a separate
                // background view.
                binding.tvContent.background = ContextCompat.getDrawable(binding.tvContent.context, R.drawable.selector_focus_selected_corner)
            }
        }
    }

    /**
     * The casts are unchecked, so a foreign holder or a non-RatioChoice item throws
     * ClassCastException.
     */
    override fun bindData(viewHolder: BaseViewHolder, item: Any) = bindData(viewHolder as ViewHolder, item as RatioChoice)

    fun bindData(viewHolder: ViewHolder, item: RatioChoice) {
        // Keeps the bound choice on the view so code holding only the view can get it back.
        viewHolder.view.tag = item

        val compareSelected = this.selectedItemProvider?.getSelectedItem(this, viewHolder, item)
        // isEqual is called only with a non-null selection. A missing provider or a null result
        // leaves the choice not activated.
        val selected = compareSelected != null && ObjectCompare.isEqual(item, compareSelected)
        viewHolder.binding.tvContent.isActivated = selected
        viewHolder.binding.tvContent.text = item.text()
    }
}
