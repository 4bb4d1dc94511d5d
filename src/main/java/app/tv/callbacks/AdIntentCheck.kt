package app.tv.callbacks

import android.content.Intent
import com.selrevik.video.bean.parcel.Ad
import com.selrevik.video.tv.page.MainActivity

class AdIntentCheck(
    private val intent: Intent?,
    private val activity: MainActivity,
) {
    fun check() {
        // A null intent ends the check before any extra is read.
        if (intent == null) {
            return
        }
        // The ad extra is only looked up; nothing is done with it either way.
        if (intent.getParcelableExtra<Ad>("ad_item") != null) {
            return
        }
    }
}
