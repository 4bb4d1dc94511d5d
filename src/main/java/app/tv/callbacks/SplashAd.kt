/*
 * Hands a clicked splash ad over to the main screen.
 */
package app.tv.callbacks

import android.content.Intent
import com.selrevik.video.bean.parcel.Ad
import com.selrevik.video.tv.page.MainActivity
import com.selrevik.video.tv.page.SplashActivity

/**
 * A clicked splash ad: the main screen opens with the ad in extra "ad_item" (read by
 * AdIntentCheck), and the splash closes.
 */
suspend fun showSplashAd(activity: SplashActivity, ad: Ad) {
    activity.startActivity(Intent(activity, MainActivity::class.java).putExtra("ad_item", ad))
    // Finishing after the start removes the splash, so Back from the main screen does not lead to
    // it again.
    activity.finish()
}
