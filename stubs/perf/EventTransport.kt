// Stand-in for Firebase Performance's transport manager, rate limiter and log transport
// (firebase-perf and DataTransport are not served). Events wait in a queue until the set-up
// (app.tv.startup.StartupRunnable kind 1) has run, then go out one by one on the executor.
package perf

import android.content.Context
import android.util.Log
import app.tv.startup.StartupRunnable
import appstate.AppStateTracker
import com.google.android.exoplayer2.video.spherical.SphericalTaskRunnable
import com.google.firebase.FirebaseApp
import com.google.firebase.inject.Provider
import perfconfig.PerfConfig
import perfutil.EventRate
import proto.AppInfo
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/** Allows [EventRate.tokens] events per period for this app. */
class EventRateLimiter(@JvmField val context: Context, @JvmField val rate: EventRate) {
    private var tokens = rate.tokens.toDouble()
    private var lastMs = System.currentTimeMillis()

    /**
     * All events share one token bucket here, unlike Firebase Performance, which keeps separate
     * foreground and background rates.
     */
    @Synchronized fun isEventAllowed(): Boolean {
        val now = System.currentTimeMillis()
        tokens = minOf(rate.tokens.toDouble(), tokens + (now - lastMs) / 1000.0 * rate.tokensPerSecond())
        lastMs = now
        if (tokens < 1) return false
        tokens -= 1
        return true
    }
}

/** Sends finished events to [logSourceName] through the transport factory, when one is provided. */
class LogTransport(@JvmField val transportFactoryProvider: Provider<*>?, @JvmField val logSourceName: String) {
    /**
     * This only writes the event to logcat and never uses transportFactoryProvider, unlike
     * Firebase Performance, which sends each event through DataTransport.
     */
    fun log(event: Any?) {
        Log.d("FirebasePerformance", "Logging to $logSourceName: $event")
    }
}

/** An event waiting for the transport: the message and the app state it was logged in. */
class PendingPerfEvent(@JvmField val message: Any?, @JvmField val appState: Any?)

class EventTransport {
    lateinit var app: FirebaseApp
    lateinit var context: Context
    lateinit var packageName: String
    lateinit var config: PerfConfig
    lateinit var rateLimiter: EventRateLimiter
    lateinit var appState: AppStateTracker
    lateinit var logTransport: LogTransport
    lateinit var appInfoBuilder: AppInfo.Builder
    @JvmField var transportFactoryProvider: Provider<*>? = null
    @JvmField val initialized = AtomicBoolean(false)
    @JvmField val pendingEvents: Queue<PendingPerfEvent> = ConcurrentLinkedQueue()
    @JvmField val executor: Executor = Executors.newSingleThreadExecutor()

    /** Starts the set-up on the executor; events logged before it ends are queued. */
    fun initialize(firebaseApp: FirebaseApp, provider: Provider<*>?) {
        app = firebaseApp
        transportFactoryProvider = provider
        executor.execute(StartupRunnable(this, 1))
    }

    /** Logs [message] in [appState] (foreground/background), now or once set up. */
    fun log(message: Any?, appState: Any?) {
        val event = PendingPerfEvent(message, appState)
        if (!initialized.get()) pendingEvents.add(event)
        else executor.execute(SphericalTaskRunnable(3, this, event))
    }

    /** Sends one event, if the rate limit allows it. */
    fun syncLog(message: Any?, appState: Any?) {
        if (!rateLimiter.isEventAllowed()) return
        logTransport.log(listOf(appInfoBuilder.build(), appState, message))
    }

    companion object {
        @JvmStatic val instance = EventTransport()
    }
}
