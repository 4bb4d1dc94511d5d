// Stand-in for Firebase Performance's app-start trace (firebase-perf is not served): times the
// first activity's create, start and resume, then logs the trace (offline.TaskRunnable kind 1) and
// marks the first frame (app.tv.startup.StartupRunnable kind 0).
package com.google.firebase.perf.metrics

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.offline.TaskRunnable
import com.google.firebase.perf.util.Timer
import perf.EventTransport
import proto.PerfSession
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class AppStartTrace private constructor() : Application.ActivityLifecycleCallbacks {
    /** True when the app started in the background: the trace then stops after the first frame. */
    @JvmField var isStartedFromBackground = false
    @JvmField val transportManager: EventTransport = EventTransport.instance
    /** Process start, first onCreate, onStart, onResume, and the first frame. */
    @JvmField val appStartTime = Timer()
    lateinit var onCreateTime: Timer
    lateinit var onStartTime: Timer
    lateinit var onResumeTime: Timer
    @JvmField var firstFrameTime: Timer? = null
    @JvmField val startSession = PerfSession.Builder()
    private var application: Application? = null

    /** Starts listening to the app's activities. */
    @Synchronized fun registerActivityLifecycleCallbacks(activity: Activity) {
        if (application != null) return
        // Registered from an activity's onCreate, the first onActivityCreated is already past.
        if (!::onCreateTime.isInitialized) onCreateTime = Timer()
        application = activity.application.also { it.registerActivityLifecycleCallbacks(this) }
    }

    /** Stops listening. */
    @Synchronized fun unregisterActivityLifecycleCallbacks() {
        application?.unregisterActivityLifecycleCallbacks(this)
        application = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!::onCreateTime.isInitialized) onCreateTime = Timer()
    }

    override fun onActivityStarted(activity: Activity) {
        if (!::onStartTime.isInitialized) onStartTime = Timer()
    }

    override fun onActivityResumed(activity: Activity) {
        // Unlike Firebase Performance, this stub never drops the trace when the first activity is
        // created more than a minute after the app started.
        if (::onResumeTime.isInitialized || !::onCreateTime.isInitialized || !::onStartTime.isInitialized) return
        onResumeTime = Timer()
        executorService.execute(TaskRunnable(this, 1))
        Handler(Looper.getMainLooper()).postAtFrontOfQueue(app.tv.startup.StartupRunnable(this, 0))
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @JvmField val executorService: Executor = Executors.newSingleThreadExecutor()
        private val INSTANCE = AppStartTrace()
        @JvmStatic fun getInstance(): AppStartTrace = INSTANCE
    }
}
