/*
 * Forwards clicks on fullscreen current-info rows to the fragment's onPlaybackInfoClick, casting
 * the holder and item to the types it expects.
 */
package app.tv.callbacks

import com.selrevik.video.bean.parcel.PlaybackInfo
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.FullscreenCurrentInfoPresenter

internal class PlaybackInfoClickListener(
    private val fragment: MovieFragment
) : BasePresenter.OnItemClickListener {

    override fun onItemClick(viewHolder: BaseViewHolder, item: Any) {
        // Throws ClassCastException if the holder is not a
        // FullscreenCurrentInfoPresenter.ViewHolder or the item is not a PlaybackInfo.
        fragment.onPlaybackInfoClick(
            viewHolder as FullscreenCurrentInfoPresenter.ViewHolder,
            item as PlaybackInfo
        )
    }
}
