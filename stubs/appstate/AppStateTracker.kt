// Stand-in for Firebase Performance's app-state monitor (firebase-perf is not served): activity
// callbacks on the Application (BaseActivity registers them, see startup.StartupLifecycleCallbacks)
// that follow foreground / background and tell the objects held weakly in [stateCallbacks].
package appstate

import android.app.Activity
import android.app.Application
import android.os.Bundle
import proto.ApplicationProcessState
import java.lang.ref.WeakReference

class AppStateTracker private constructor() : Application.ActivityLifecycleCallbacks {
    @JvmField val stateCallbacks: MutableSet<WeakReference<*>> = HashSet()
    var isRegistered = false
    var state = ApplicationProcessState.APPLICATION_PROCESS_STATE_UNKNOWN
        private set
    private var startedActivities = 0

    /** Told when the app goes to the foreground or the background. */
    fun interface StateCallback {
        fun onUpdateAppState(state: ApplicationProcessState)
    }

    private fun update(newState: ApplicationProcessState) {
        state = newState
        val callbacks = synchronized(stateCallbacks) {
            stateCallbacks.removeAll { it.get() == null }
            stateCallbacks.mapNotNull { it.get() as? StateCallback }
        }
        callbacks.forEach { it.onUpdateAppState(newState) }
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities++ == 0) update(ApplicationProcessState.FOREGROUND)
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedActivities > 0 && --startedActivities == 0) update(ApplicationProcessState.BACKGROUND)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val INSTANCE = AppStateTracker()
        @JvmStatic fun getInstance(): AppStateTracker = INSTANCE
    }
}
