/*
 * Adapts DefaultLoadStates to a scan step.
 */
package app.video

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadStates

/** The step of a scan over combined load states: each new value updates states and yields them. */
class LoadStatesUpdater(private val states: DefaultLoadStates) : (LoadStates, CombinedLoadStates) -> LoadStates {
    /**
     * previous is ignored. The result depends only on combined, and states is updated in place, so
     * everyone holding that states object sees the change.
     */
    override fun invoke(previous: LoadStates, combined: CombinedLoadStates): LoadStates {
        states.update(combined)
        return states.toLoadStates()
    }
}
