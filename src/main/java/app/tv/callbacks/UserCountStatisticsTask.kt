/*
 * Reports one user count statistic to the API, marking isNew as 1 when the device id was
 * regenerated and 0 otherwise.
 */
package app.tv.callbacks

import app.network.NetworkHolder
import app.video.AppConfig
import com.selrevik.video.tv.page.MainActivity
import com.tencent.mars.xlog.Log

class UserCountStatisticsTask(
    private val activity: MainActivity,
) {
    suspend fun run() {
        NetworkHolder.api.reportStatistics(
            0,
            hashMapOf(
                "from" to "6",
                "isNew" to "${if (AppConfig.deviceIdRegenerated) 1 else 0}",
            ),
        ).runCatching {
            // runCatching wraps only the logging of the returned value.
            Log.i(activity.classTag, "user count statistics result : $this")
        }
    }
}
