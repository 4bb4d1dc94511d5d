/*
 * Ignores the boolean payload. It sets the fragment's episode and page indexes from the current
 * episode's position in the current series.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.vm.PlayerViewModel
import result.Callback

internal class SeriesProgressUpdater(
    private val fragment: MovieFragment
) : Callback<Boolean> {

    override fun onResult(payload: Boolean): Any? {
        var currentIndex = 0
        val series = (fragment.viewModel() as PlayerViewModel).currentSeries()
        if (series != null) {
            val seriesList = series.plays
            if (seriesList != null) {
                // indexOf gives -1 when the episode is not in the list, and that value is stored
                // unchanged.
                val index = series.plays.indexOf(
                    (fragment.viewModel() as PlayerViewModel).currentEpisode()
                )
                currentIndex = index
            }
        }
        // Ten episodes per page, so index 23 gives page 2 and -1 gives page 0. A missing series or
        // list leaves index 0 and page 0.
        val currentPage = currentIndex / 10
        MovieFragment.updateIndex(fragment.episodeIndex, currentIndex)
        MovieFragment.updateIndex(fragment.pageIndex, currentPage)
        return null
    }
}
