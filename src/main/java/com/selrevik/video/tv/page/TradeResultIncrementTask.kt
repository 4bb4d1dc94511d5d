/*
 * Acts on a trade-code result. On success UserSession.refreshCount goes up by one, and on failure
 * the trade-code-check error toast appears. The class wraps the same step as a suspend block.
 */
package com.selrevik.video.tv.page

import app.util.Logger
import app.recommend.UserSession
import com.selrevik.video.tv.iyf.R

fun tradeResultIncrementTask(isSuccess: Boolean) {
    if (isSuccess) {
        // Reads the current value and writes it back plus one, so a count of 3 becomes 4.
        UserSession.refreshCount.value = UserSession.refreshCount.value + 1
    } else {
        Logger.toastLog(R.string.error_to_trade_code_check)
    }
}

/** [tradeResultIncrementTask] as a coroutine block, for launchWhenResumed. */
class TradeResultIncrementTask(private val isSuccess: Boolean) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = tradeResultIncrementTask(isSuccess)
}
