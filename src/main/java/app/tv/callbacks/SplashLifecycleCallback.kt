/*
 * Dialog callback whose completion finishes the splash activity and then kills the app's own
 * process, once the activity is at least created. Start and cancel do nothing.
 */
package app.tv.callbacks

import androidx.annotation.MainThread
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.page.SplashActivity
import app.tv.listeners.DialogCallback

internal class SplashLifecycleCallback(
    private val activity: SplashActivity
) : DialogCallback {

    @MainThread
    override fun onStart() {
    }

    override fun onComplete() {
        activity.lifecycleScope.launchWhenCreated {
            activity.finish()
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    @MainThread
    override fun onCancel() {
    }
}
