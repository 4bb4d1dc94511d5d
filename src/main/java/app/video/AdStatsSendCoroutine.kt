package app.video

import com.tencent.mars.xlog.Log
import app.network.NetworkHolder
import f9.e0_2

suspend fun e0_2.sendAdStats(
    id: String, idCount: String, clickId: String,
    clickIdCount: String,
) {
    // The request sits outside the try, so its failures reach the caller; only the logging is
    // guarded.
    val response = NetworkHolder.api.incrementCommercial(id, idCount, clickId, clickIdCount)
    try {
        Log.i(response.javaClass.simpleName, "Send ad statistics : $response")
    } catch (tr: Throwable) {
        Log.printErrStackTrace(this.javaClass.simpleName, tr, "Send ad statistics failed.")
    }
}
