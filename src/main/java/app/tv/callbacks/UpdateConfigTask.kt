/*
 * Wraps the repeat-on-lifecycle work in a function value that a coroutine launch can take as its
 * block.
 */
package app.tv.callbacks

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.selrevik.video.tv.page.MainActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Launch block that GlobalConfigHandler starts once the global config has loaded: runs
 * RepeatOnLifecycleTask (first notice at each [minState]) until the activity is destroyed.
 */
class UpdateConfigTask(
    private val activity: FragmentActivity,
    private val minState: Lifecycle.State,
    private val mainActivity: MainActivity,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The given scope is not used; the block suspends until RepeatOnLifecycleTask.run returns.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        RepeatOnLifecycleTask(activity, minState, mainActivity).run()
    }
}
