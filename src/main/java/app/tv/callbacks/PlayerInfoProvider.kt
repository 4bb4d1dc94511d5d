/*
 * Answers the presenter's request for the selected item by ignoring its arguments and returning
 * the fragment view model's current play info.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter

class PlayerInfoProvider(val fragment: MovieFragment) : BasePresenter.SelectedItemProvider {

    override fun getPlayerInfo(
        presenter: BasePresenter,
        itemHolder: BaseViewHolder,
        item: Any,
    ): Any {
        return fragment.getViewModel().getPlayInfo()
    }

}
