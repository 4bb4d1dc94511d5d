/*
 * Runnable that either runs the trade-code check again or, once the deadline has passed, reports
 * false to each callback registered for that code. The deadline is in seconds on the
 * elapsedRealtime clock, so the caller must take it from that clock.
 */
package app.tv.callbacks

import android.os.Handler
import android.os.SystemClock
import androidx.fragment.app.FragmentActivity
import com.selrevik.video.bean.parcel.TradeCode
import com.selrevik.video.bean.parcel.TradeCodeCheckResponse
import com.selrevik.video.tv.page.checkTradeCode
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.CoroutineScope

class TradeCodeCheckTask(
    val expireTimeInSeconds: Long,
    val owner: CoroutineScope,
    val tradeCode: TradeCode,
    val remindedActivity: FragmentActivity,
    val remindHandler: Handler,
    val listener: BooleanResultCallback?,
    val statusInfo: TradeCodeCheckResponse
) : Runnable {
    override fun run() {
        val nowInSeconds = SystemClock.elapsedRealtime() / 1000
        // The comparison is strict: at 125900 ms, now is 125 s, so a deadline of 125 still runs
        // the check.
        if (nowInSeconds > expireTimeInSeconds) {
            Log.w(owner::class.java.simpleName, "trade code check expired.")
            // code_id must not be null; a code with no entry gives null, and no one is notified.
            val listeners = TradeCodeRegistry.registry[tradeCode.code_id!!]

            listeners?.forEach {
                if (it != null) {
                    statusInfo.entity
                    statusInfo.role
                    it.onResult(false)
                }
            }

        } else {
            checkTradeCode(
                remindedActivity,
                tradeCode,
                remindHandler,
                expireTimeInSeconds,
                listener
            )
        }
    }
}
