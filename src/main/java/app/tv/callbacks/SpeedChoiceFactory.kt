/*
 * Builds a new SpeedChoice from the player's current speed as the selected item. The presenter,
 * holder and item are ignored.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.SpeedChoice
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter

internal class SpeedChoiceFactory(
    private val fragment: MovieFragment
) : BasePresenter.SelectedItemProvider {
    override fun provide(presenter: BasePresenter, viewHolder: BaseViewHolder, item: Any): Any {
        return SpeedChoice(0, fragment.player().speed)
    }
}
