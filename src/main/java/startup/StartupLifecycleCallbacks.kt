// PROVISIONAL: owner tv
package startup

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * The app-start trace's activity callbacks, registered once on the Application by BaseActivity
 * while Firebase statistics are on (the trace itself is AppStartTrace's).
 */
class StartupLifecycleCallbacks private constructor() : Application.ActivityLifecycleCallbacks {
    var isRegistered = false

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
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
