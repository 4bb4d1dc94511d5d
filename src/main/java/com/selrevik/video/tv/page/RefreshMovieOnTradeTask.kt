/*
 * Acts on a trade-code result for the movie page. On success the fragment's view model reloads,
 * and on failure the trade-code-check error toast appears. The class wraps this as a suspend block
 * and ignores its completion argument.
 */
package com.selrevik.video.tv.page

import app.util.Logger
import com.selrevik.video.tv.iyf.R

fun refreshMovieOnTradeTask(
    isSuccess: Boolean, fragment: MovieFragment
) {
    if (isSuccess) {
        fragment.viewModel().reload()
    } else {
        Logger.toastLog(R.string.error_to_trade_code_check)
    }
}

/** [refreshMovieOnTradeTask] as a coroutine block, for launchWhenResumed. */
class RefreshMovieOnTradeTask(
    private val isSuccess: Boolean, private val fragment: MovieFragment, @Suppress("UNUSED_PARAMETER") completion: Any?
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /**
     * The scope is not used; the block just calls the plain function.
     */
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = refreshMovieOnTradeTask(isSuccess, fragment)
}
