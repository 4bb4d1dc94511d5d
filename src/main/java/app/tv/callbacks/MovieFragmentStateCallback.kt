/*
 * Reacts to a trade result in the fragment's lifecycle scope, waiting until the fragment is
 * resumed: success refreshes its view model, failure shows an error message.
 */
package app.tv.callbacks

import androidx.lifecycle.lifecycleScope
import app.util.Logger
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.MovieFragment

class MovieFragmentStateCallback(
    private val fragment: MovieFragment,
) : BooleanResultCallback {
    override fun onResult(success: Boolean) {
        fragment.lifecycleScope.launchWhenResumed {
            if (success) {
                MovieFragment.getViewModel(fragment).refresh()
            } else {
                Logger.showMessage(R.string.error_to_trade_code_check)
            }
        }
    }
}
