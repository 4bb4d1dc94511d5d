/*
 * On click, removes every pending handler callback and message and stops the countdown. It then
 * shows the splash ad once the activity is resumed.
 */
package app.tv.callbacks

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.bean.parcel.Ad
import com.selrevik.video.tv.page.SplashActivity

internal class SplashAdClickListener(
    private val activity: SplashActivity,
    private val ad: Ad
) : View.OnClickListener {

    override fun onClick(v: View?) {
        activity.handler.removeCallbacksAndMessages(null)
        activity.stopCountdown()
        activity.lifecycleScope.launchWhenResumed {
            showSplashAd(activity, ad)
        }
    }
}
