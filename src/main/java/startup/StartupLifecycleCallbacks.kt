// PROVISIONAL: owner tv
package startup

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app-start trace's activity callbacks, registered once on the Application by BaseActivity
 * while Firebase statistics are on; it keeps whether the app has an activity in the foreground.
 */
class StartupLifecycleCallbacks private constructor() : Application.ActivityLifecycleCallbacks {
    var isRegistered = false
    var startedActivities = 0
        private set

    override fun onActivityStarted(activity: Activity) { startedActivities++ }
    override fun onActivityStopped(activity: Activity) { startedActivities-- }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private val instance = StartupLifecycleCallbacks()

        @JvmStatic
        fun getInstance(): StartupLifecycleCallbacks = instance
    }
}
