/*
 * Adapts a DialogCallback to a plain function: only completion matters, and the callback then runs
 * in the activity's lifecycle scope once it is at least created.
 */
package app.tv.callbacks

import androidx.annotation.MainThread
import androidx.lifecycle.lifecycleScope
import app.tv.listeners.DialogCallback
import com.selrevik.video.tv.page.MainActivity

class MainActivityCallbackAdapter(
    private val activity: MainActivity,
    private val callback: () -> Unit,
) : DialogCallback {
    @MainThread
    override fun onStart() {
    }

    override fun onComplete() {
        activity.lifecycleScope.launchWhenCreated {
            callback()
        }
    }

    @MainThread
    override fun onCancel() {
    }
}
