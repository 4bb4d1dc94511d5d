/*
 * Sends four ad statistics values through NetworkHolder.api.incrementCommercial and logs the
 * response. AdStatsSendCoroutine wraps that call as a suspend block that can be passed to launch.
 */
package app.video

import com.tencent.mars.xlog.Log
import app.network.NetworkHolder
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.sendAdStats(
    id: String, idCount: String, clickId: String,
    clickIdCount: String,
) {
    // Only the logging is inside the try, so an exception from the request reaches the caller.
    val response = NetworkHolder.api.incrementCommercial(id, idCount, clickId, clickIdCount)
    try {
        Log.i(response.javaClass.simpleName, "Send ad statistics : $response")
    } catch (tr: Throwable) {
        Log.printErrStackTrace(this.javaClass.simpleName, tr, "Send ad statistics failed.")
    }
}

/**
 * sendAdStats as a coroutine block for launch.
 */
class AdStatsSendCoroutine(
    private val id: String, private val idCount: String, private val clickId: String,
    private val clickIdCount: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.sendAdStats(id, idCount, clickId, clickIdCount)
    }
}
