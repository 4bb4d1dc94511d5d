/*
 * Hides the status and navigation bars. With IMMERSIVE_STICKY, a swipe shows them briefly and then
 * they hide again.
 */
package helper

import android.app.Activity
import android.view.View

/** Common window set-up of every screen: the TV pages hide the system bars. */
object ActivityHelper {
    @Suppress("DEPRECATION")
    fun setup(activity: Activity) {
        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }
}
