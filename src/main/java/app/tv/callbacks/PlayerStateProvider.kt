/*
 * Returns the player view model's current episode to the presenter as the selected item, whatever
 * item is being bound.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.EpisodeContentPresenter
import com.selrevik.video.tv.vm.PlayerViewModel

internal class PlayerStateProvider(
    private val fragment: MovieFragment
) : BasePresenter.SelectedItemProvider {

    override fun provide(presenter: BasePresenter, viewHolder: BaseViewHolder, item: Any): Any? {
        viewHolder as EpisodeContentPresenter.ViewHolder
        item as Episode
        // Throws ClassCastException if the fragment's view model is not a PlayerViewModel. The
        // holder and item casts above only check types.
        return (fragment.viewModel() as PlayerViewModel).currentEpisode()
    }
}
