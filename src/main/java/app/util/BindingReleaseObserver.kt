/*
 * Releases a fragment's view binding when its view lifecycle ends.
 */
package app.util

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selrevik.video.tv.page.base.FSBaseFragment

/** When the fragment's view is destroyed, its binding is dropped and the fragment is told. */
class BindingReleaseObserver(
    private val bindingLazy: FragmentBindingLazy<*>,
    private val callback: FSBaseFragment.BindingCallback,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_DESTROY) return
        // The observer removes itself first, so this cleanup runs once for the lifecycle.
        source.lifecycle.removeObserver(this)
        // Clearing the binding before the callback means the fragment already finds it null when
        // told.
        bindingLazy.binding = null
        callback.onBindingDestroyed()
    }
}
