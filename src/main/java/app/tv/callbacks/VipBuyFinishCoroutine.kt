/*
 * Serves as a suspend block for a coroutine launcher that only finishes the VipBuyQrcodeActivity
 * and ignores the scope it receives.
 */
package app.tv.callbacks

import com.selrevik.video.tv.page.VipBuyQrcodeActivity
import kotlinx.coroutines.CoroutineScope

class VipBuyFinishCoroutine(val activity: VipBuyQrcodeActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.finish()
    }
}
