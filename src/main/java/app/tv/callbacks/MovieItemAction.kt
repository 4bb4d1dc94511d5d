/*
 * Routes presenter item clicks to the movie fragment, to either its resolution handler or its
 * episode-group handler, depending on the type given at construction.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.tv.bean.EpisodeGroup
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.EpisodeGroupPresenter
import com.selrevik.video.tv.page.presenter.ResolutionChoicePresenter

class MovieItemAction(val fragment: MovieFragment, val type: Int) : BasePresenter.OnItemClickListener {
    override fun onItemClicked(item: BaseViewHolder, data: Any) {
        // Type 0 means resolution and any other value means episode group; item and data must be
        // the matching holder and model, or the casts throw.
        when(type) {
            0 -> { fragment.onResolutionItemClicked(item as ResolutionChoicePresenter.ViewHolder, data as PlayInfo) }
            else -> { fragment.onEpisodeGroupItemClicked(item as EpisodeGroupPresenter.ViewHolder, data as EpisodeGroup) }
        }
    }
}
