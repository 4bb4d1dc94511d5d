/*
 * Turns a trade success flag into one action: refresh the fragment's view model on success,
 * otherwise show the trade check error.
 */
package app.tv.callbacks

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import app.util.Logger
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.MovieFragment

class VipTradeResultHandler(
    private val success: Boolean,
    private val fragment: MovieFragment,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {
    // As a launch block (MovieFragmentRefreshCallback) it handles the result once.
    override suspend fun invoke(scope: CoroutineScope) = handle()

    /**
     * Not suspending, so it can also be called directly outside a coroutine.
     */
    fun handle() {
        if (success) {
            MovieFragment.getViewModel(fragment).refresh()
        } else {
            Logger.showMessage(R.string.error_to_trade_code_check)
        }
    }
}
