// Stand-in for Firebase Performance's app-state monitor (firebase-perf is not served): the
// objects told about foreground/background changes, held weakly.
package appstate

import java.lang.ref.WeakReference

class AppStateTracker private constructor() {
    @JvmField val stateCallbacks: MutableSet<WeakReference<*>> = HashSet()

    companion object {
        private val INSTANCE = AppStateTracker()
        @JvmStatic fun getInstance(): AppStateTracker = INSTANCE
    }
}
