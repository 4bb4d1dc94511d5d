/*
 * Calls the activity's retry with the retry count raised by one (2 becomes 3) and the original
 * start time.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.SplashActivity

internal class SplashRetryRunnable(
    private val activity: SplashActivity,
    private val startTime: Long,
    private val retryCount: Int
) : Runnable {
    override fun run() {
        activity.retry(retryCount + 1, startTime)
    }
}
