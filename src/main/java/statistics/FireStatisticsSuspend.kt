package statistics

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.whenStateAtLeast

/**
 * Waits for STARTED, when the view exists, then ties the observer to the view lifecycle instead of
 * the fragment's own.
 */
suspend fun Fragment.fireStatisticsSuspend(eventObserver: LifecycleObserver) {
    lifecycle.whenStateAtLeast(Lifecycle.State.STARTED) {
        viewLifecycleOwner.lifecycle.addObserver(eventObserver)
    }
}
