/*
 * Gives the presenter the fragment's selected episode group as the selected item, whatever item is
 * being bound.
 */
package app.tv.callbacks

import com.selrevik.video.tv.bean.EpisodeGroup
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.EpisodeGroupPresenter

internal class EpisodeGroupSelector(
    private val fragment: MovieFragment
) : BasePresenter.SelectedItemProvider {

    override fun provide(presenter: BasePresenter, viewHolder: BaseViewHolder, item: Any): Any {
        // These casts produce nothing that is used. They only throw ClassCastException when the
        // holder or item is of another type.
        viewHolder as EpisodeGroupPresenter.ViewHolder
        item as EpisodeGroup
        return fragment.selectedGroup()
    }
}
