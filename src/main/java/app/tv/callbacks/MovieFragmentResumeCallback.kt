/*
 * Queues RefreshMovieOnTradeTask with the success flag through launchWhenResumed, so the task
 * starts only once the fragment reaches RESUMED and is suspended while it is not.
 */
package app.tv.callbacks

import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.RefreshMovieOnTradeTask

class MovieFragmentResumeCallback(val fragment: MovieFragment) :
    BooleanResultCallback {
    override fun onResult(success: Boolean) {
        fragment.lifecycleScope.launchWhenResumed(RefreshMovieOnTradeTask(success, fragment, null))
    }
}
