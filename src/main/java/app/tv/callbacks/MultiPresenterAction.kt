/*
 * Routes item clicks by a numeric type. Type 0 calls the fragment's speed-choice handler, type 1
 * calls its ratio-choice handler, and any other type forwards the click unchanged to the target.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.RatioChoice
import com.selrevik.video.bean.parcel.SpeedChoice
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.RatioChoicePresenter
import com.selrevik.video.tv.page.presenter.SpeedChoicePresenter

internal class MultiPresenterAction(
    private val type: Int,
    private val target: BasePresenter.OnItemClickListener
) : BasePresenter.OnItemClickListener {

    override fun onItemClick(viewHolder: BaseViewHolder, item: Any) {
        when (type) {
            // Types 0 and 1 need the target to be a MovieFragment and the holder and item to be of
            // the matching presenter's types. Otherwise a ClassCastException is thrown.
            0 -> (target as MovieFragment).onSpeedChoiceClick(
                viewHolder as SpeedChoicePresenter.ViewHolder,
                item as SpeedChoice
            )

            1 -> (target as MovieFragment).onRatioChoiceClick(
                viewHolder as RatioChoicePresenter.ViewHolder,
                item as RatioChoice
            )

            else -> target.onItemClick(viewHolder, item)
        }
    }
}
