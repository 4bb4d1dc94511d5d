/*
 * Launches MovieFragment.ResumeBody with the boolean result in the fragment's scope, running only
 * while the fragment is resumed.
 */
package app.tv.callbacks

import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.page.MovieFragment

class MovieFragmentResumeCallback2(
    private val fragment: MovieFragment,
) : BooleanResultCallback {
    override fun onResult(success: Boolean) {
        fragment.lifecycleScope.launchWhenResumed(MovieFragment.ResumeBody(success))
    }
}
