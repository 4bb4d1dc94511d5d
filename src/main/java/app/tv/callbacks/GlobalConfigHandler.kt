/*
 * Takes an untyped global config result and, only when it succeeded, launches UpdateConfigTask in
 * the MainActivity's lifecycle scope with RESUMED as the minimum state.
 */
package app.tv.callbacks

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.bean.netapi.response.GlobalConfigResponse
import com.selrevik.video.tv.page.MainActivity
import kotlinx.coroutines.launch

class GlobalConfigHandler(
    val activity: MainActivity,
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        // The cast is nullable, so a null result returns early, while any other
        // non-GlobalConfigResponse value throws ClassCastException.
        val response = result as GlobalConfigResponse?
        if (response == null || !response.isSucceed()) {
            return
        }
        // Minimum lifecycle state handed to the config task.
        val state = Lifecycle.State.RESUMED
        // With state fixed at RESUMED, this check cannot throw.
        if (state == Lifecycle.State.INITIALIZED || state == Lifecycle.State.DESTROYED) {
            throw IllegalArgumentException("minState must be between INITIALIZED and DESTROYED")
        }
        activity.lifecycleScope.launch(block = UpdateConfigTask(activity, state, activity))
    }
}
