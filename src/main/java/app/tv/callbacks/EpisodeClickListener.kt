/*
 * Forwards episode clicks from a presenter to the fragment's onEpisodeClick.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.EpisodeContentPresenter

internal class EpisodeClickListener(
    private val fragment: MovieFragment
) : BasePresenter.OnItemClickListener {

    override fun onItemClick(viewHolder: BaseViewHolder, item: Any) {
        // Both casts throw ClassCastException if the holder is not an
        // EpisodeContentPresenter.ViewHolder or the item is not an Episode.
        fragment.onEpisodeClick(
            viewHolder as EpisodeContentPresenter.ViewHolder,
            item as Episode
        )
    }
}
