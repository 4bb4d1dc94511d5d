/*
 * Runnable that passes the start time captured at construction to the activity's proceed.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.SplashActivity

internal class SplashDelayRunnable(
    private val activity: SplashActivity,
    private val startTime: Long
) : Runnable {
    override fun run() {
        activity.proceed(startTime)
    }
}
