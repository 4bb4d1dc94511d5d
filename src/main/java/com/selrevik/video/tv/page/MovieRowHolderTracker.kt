/*
 * Keeps the movie fragment's cached view holders for six kinds of row in step with which row views
 * are attached. When a row view attaches, the presenter that the fragment reports for its ListRow
 * decides which of six holder fields gets the holder. When it detaches, the same lookup clears
 * that field. Other fragment code can therefore see a holder field as null while its row is off
 * screen, and as the live holder while the row is shown.
 */
package com.selrevik.video.tv.page

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter
import app.tv.listener.BindListener
import com.selrevik.video.tv.page.presenter.EpisodeContentPresenter
import com.selrevik.video.tv.page.presenter.EpisodeGroupPresenter
import com.selrevik.video.tv.page.presenter.FullscreenCurrentInfoPresenter
import com.selrevik.video.tv.page.presenter.RatioChoicePresenter
import com.selrevik.video.tv.page.presenter.ResolutionChoicePresenter
import com.selrevik.video.tv.page.presenter.SpeedChoicePresenter

class MovieRowHolderTracker(private val fragment: MovieFragment) : BindListener {
    /**
     * Rows that are null or not ListRow are skipped, and so are rows whose presenter is none of
     * the six types.
     */
    override fun onRowViewDetached(holder: RowPresenter.ViewHolder) {
        holder.row?.let { row ->
            if (row !is ListRow) return@let
            when (fragment.presenterOf(row)) {
                is EpisodeContentPresenter -> {
                    // The equality check guards a newer holder. If another view for the same
                    // presenter type attached before this one detached, the field already points
                    // at that newer holder and must stay set.
                    if (fragment.episodeContentHolder == holder) fragment.episodeContentHolder = null
                }

                is EpisodeGroupPresenter -> {
                    if (fragment.episodeGroupHolder == holder) fragment.episodeGroupHolder = null
                }

                is SpeedChoicePresenter -> {
                    if (fragment.speedChoiceHolder == holder) fragment.speedChoiceHolder = null
                }

                is FullscreenCurrentInfoPresenter -> {
                    if (fragment.fullscreenInfoHolder == holder) fragment.fullscreenInfoHolder = null
                }

                is RatioChoicePresenter -> {
                    if (fragment.ratioChoiceHolder == holder) fragment.ratioChoiceHolder = null
                }

                is ResolutionChoicePresenter -> {
                    if (fragment.resolutionChoiceHolder == holder) fragment.resolutionChoiceHolder = null
                }
            }
        }
    }

    override fun onRowViewAttached(holder: RowPresenter.ViewHolder, item: ListRow) {
        // A later attach for the same presenter type replaces the stored holder. Any other
        // presenter type leaves every field unchanged.
        when (fragment.presenterOf(item)) {
            is EpisodeContentPresenter -> fragment.episodeContentHolder = holder
            is EpisodeGroupPresenter -> fragment.episodeGroupHolder = holder
            is SpeedChoicePresenter -> fragment.speedChoiceHolder = holder
            is FullscreenCurrentInfoPresenter -> fragment.fullscreenInfoHolder = holder
            is RatioChoicePresenter -> fragment.ratioChoiceHolder = holder
            is ResolutionChoicePresenter -> fragment.resolutionChoiceHolder = holder
        }
    }
}
