package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.vm.PlayerViewModel

class PlayerInfoProvider(val thiz: MovieFragment) : BasePresenter.SelectedItemProvider {

    override fun getPlayerInfo(
        presenter: BasePresenter,
        itemHolder: BaseViewHolder,
        item: Any,
    ): Any {
        // Ignores its arguments; every row gets the fragment's PlayerViewModel play info.
        return (thiz.getViewModel() as PlayerViewModel).getPlayInfo()
    }

}
