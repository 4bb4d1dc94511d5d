/*
 * Recolors a resolution row's title as focus moves: solid white while the row's root view holds
 * focus, otherwise a color state list.
 */
package app.tv.callbacks

import android.view.View
import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.ResolutionChoicePresenter

class ResolutionFocusListener : BasePresenter.OnItemFocusChangedListener{
    override fun onItemFocusChanged(
        view: View,
        hasFocus: Boolean,
        itemHolder: BaseViewHolder,
        item: Any
    ) {
        val holder = itemHolder as ResolutionChoicePresenter.ViewHolder
        val resolution = item as PlayInfo
        // Focus on any view other than the root counts as unfocused, because view must be the root
        // itself.
        val focused = holder.binding.root == view && hasFocus
        if (focused) {
            holder.binding.tvTitle.setTextColor(view.getContext().resources.getColor(R.color.white))
        } else {
            // The state list lets the title color follow the view's state instead of staying
            // fixed.
            val colorStateList =
                view.getContext().resources
                    .getColorStateList(R.color.color_focused_white)
            holder.binding.tvTitle.setTextColor(colorStateList)
        }
    }
}
