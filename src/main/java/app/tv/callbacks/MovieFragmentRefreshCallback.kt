/*
 * Forwards the success flag to VipTradeResultHandler through launchWhenResumed, so the handler
 * waits until the fragment is resumed.
 */
package app.tv.callbacks

import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.page.MovieFragment

class MovieFragmentRefreshCallback(val fragment: MovieFragment) :
    BooleanResultCallback {
    override fun onResult(success: Boolean) {
        fragment.lifecycleScope.launchWhenResumed(VipTradeResultHandler(success, fragment, null))
    }
}
