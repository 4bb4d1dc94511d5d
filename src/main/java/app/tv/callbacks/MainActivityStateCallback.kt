/*
 * Passes a boolean trade result to TradeResultIncrementTask, launched in the activity's scope to
 * run only while it is resumed.
 */
package app.tv.callbacks

import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.page.MainActivity
import com.selrevik.video.tv.page.TradeResultIncrementTask

class MainActivityStateCallback(
    private val activity: MainActivity,
) : BooleanResultCallback {
    override fun onResult(success: Boolean) {
        activity.lifecycleScope.launchWhenResumed(TradeResultIncrementTask(success))
    }
}
