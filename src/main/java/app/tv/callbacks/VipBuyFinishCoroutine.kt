package app.tv.callbacks

import com.selrevik.video.tv.page.VipBuyQrcodeActivity

/**
 * Nothing here suspends; invoking it only finishes the given activity.
 */
class VipBuyFinishCoroutine(val activity: VipBuyQrcodeActivity) {
    suspend operator fun invoke() {
        activity.finish()
    }
}
