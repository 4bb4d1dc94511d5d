/*
 * Runs one of several startup actions, chosen by kind, on the object held in target. Kind 0
 * records the first-frame time of an AppStartTrace and logs the time to initial display. Kind 1
 * finishes setting up an EventTransport and then flushes its queued events. Kind 2 hands a
 * CommonVideoPlayer to its scheduled run, kind 3 launches the login job for a LoginActivity, and
 * any other value runs a WorkRunner. The type of target must match kind, or the cast throws
 * ClassCastException.
 */
package app.tv.startup

import android.content.pm.PackageManager
import androidx.lifecycle.viewModelScope
import appstate.AppStateTracker
import buildinfo.PerfBuildFlags
import com.google.android.exoplayer2.video.spherical.SphericalTaskRunnable
import com.google.firebase.perf.metrics.AppStartTrace
import com.google.firebase.perf.util.Timer
import com.selrevik.video.player.CommonVideoPlayer
import com.selrevik.video.tv.page.LoginActivity
import dispatch.AppDispatchers
import jobs.LoginJob
import jobs.WorkRunner
import kotlinx.coroutines.launch
import perf.EventRateLimiter
import perf.EventTransport
import perf.LogTransport
import perfconfig.LogSourceSetting
import perfconfig.PerfConfig
import perfutil.EventRate
import proto.AndroidAppInfo
import proto.AppInfo
import proto.ApplicationProcessState
import proto.TraceMetric
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * Runnable whose work is chosen by [kind]; [target] is the object it works on.
 */
class StartupRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val appStartTrace = target as AppStartTrace
                // A null first-frame time means this branch has not run yet. Once the Timer is assigned, later
                // runs do nothing.
                if (appStartTrace.firstFrameTime == null) {
                    appStartTrace.firstFrameTime = Timer()
                    // Logs the app start up to the first frame.
                    AppStartTrace.executorService.execute {
                        val firstFrame = appStartTrace.firstFrameTime ?: return@execute
                        val metric = TraceMetric.newBuilder().setName("_experiment_app_start_ttid")
                            .setClientStartTimeUs(appStartTrace.appStartTime.getMicros())
                            .setDurationUs(appStartTrace.appStartTime.getDurationMicros(firstFrame)).build()
                        appStartTrace.transportManager.log(metric, ApplicationProcessState.FOREGROUND_BACKGROUND)
                    }
                    // For a start that came from the background, the activity lifecycle callbacks
                    // are unregistered here.
                    if (appStartTrace.isStartedFromBackground) {
                        appStartTrace.unregisterActivityLifecycleCallbacks()
                    }
                }
            }
            1 -> {
                val transport = target as EventTransport
                val firebaseApp = transport.app
                // getApplicationContext checks that the app is not deleted.
                transport.context = firebaseApp.applicationContext
                transport.packageName = transport.context.packageName
                transport.config = PerfConfig.getInstance()
                val context = transport.context
                val rate = EventRate(100L, 1L, TimeUnit.MINUTES)
                transport.rateLimiter = EventRateLimiter(context, rate)
                transport.appState = AppStateTracker.getInstance()
                val factoryProvider = transport.transportFactoryProvider
                val config = transport.config
                // Creates the LogSourceSetting singleton on first use while holding its class
                // lock.
                val setting = synchronized(LogSourceSetting::class.java) {
                    if (LogSourceSetting.instance == null) {
                        LogSourceSetting.instance = LogSourceSetting()
                    }
                    LogSourceSetting.instance
                }
                val logSource: String
                // The build flag forces "FIREPERF". Otherwise the remote "fpr_log_source" id
                // (default -1) is looked up in sourceNames. A known name is cached in the device
                // cache and used. An unknown id, for example -1, falls back to the cached setting,
                // or to "FIREPERF" when nothing is cached.
                if (PerfBuildFlags.useDefaultLogSource) {
                    logSource = "FIREPERF"
                } else {
                    val sourceId: Long = config.remoteConfig.getRemoteConfigValueOrDefault("fpr_log_source", -1L)
                    val sourceNames = LogSourceSetting.sourceNames
                    val knownName = if (sourceNames.containsKey(sourceId)) sourceNames[sourceId] else null
                    if (knownName != null) {
                        config.deviceCache.putString("com.google.firebase.perf.LogSourceName", knownName)
                        logSource = knownName
                    } else {
                        val cached = config.cachedValue(setting)
                        logSource = if (cached.isAvailable()) cached.get() else "FIREPERF"
                    }
                }
                transport.logTransport = LogTransport(factoryProvider, logSource)
                val appState = transport.appState
                // The state tracker is given only a weak reference, so its callback list does not
                // keep the instance alive; the list is shared, so it is changed under its own
                // lock.
                val reference = WeakReference(EventTransport.instance)
                synchronized(appState.stateCallbacks) {
                    appState.stateCallbacks.add(reference)
                }
                val appInfoBuilder = AppInfo.newBuilder()
                transport.appInfoBuilder = appInfoBuilder
                val currentApp = transport.app
                val appId = currentApp.options.applicationId
                // Each change to a builder's message below comes right after a prepareWrite call
                // on that builder.
                appInfoBuilder.prepareWrite()
                AppInfo.setAppId(appInfoBuilder.message, appId)
                val androidInfoBuilder = AndroidAppInfo.newBuilder()
                val packageName = transport.packageName
                androidInfoBuilder.prepareWrite()
                AndroidAppInfo.setPackageName(androidInfoBuilder.message, packageName)
                androidInfoBuilder.prepareWrite()
                AndroidAppInfo.applySdkVersion(androidInfoBuilder.message)
                val appContext = transport.context
                // Falls back to an empty string when the package is not found or has no version
                // name.
                val versionName: String = try {
                    appContext.packageManager.getPackageInfo(appContext.packageName, 0).versionName ?: ""
                } catch (e: PackageManager.NameNotFoundException) {
                    ""
                }
                androidInfoBuilder.prepareWrite()
                AndroidAppInfo.setVersionName(androidInfoBuilder.message, versionName)
                appInfoBuilder.prepareWrite()
                AppInfo.setAndroidInfo(appInfoBuilder.message, androidInfoBuilder.build())
                // Set before the queue is drained; each queued event is then handed to the
                // executor, and a null poll result is skipped.
                transport.initialized.set(true)
                while (!transport.pendingEvents.isEmpty()) {
                    val pendingEvent = transport.pendingEvents.poll()
                    if (pendingEvent != null) {
                        transport.executor.execute(
                            SphericalTaskRunnable(3, transport, pendingEvent)
                        )
                    }
                }
            }
            2 -> CommonVideoPlayer.onScheduledRun(target as CommonVideoPlayer)
            3 -> {
                val loginActivity = target as LoginActivity
                val loginViewModel = loginActivity.viewModel
                // Runs LoginJob on the immediate main dispatcher in the view model's scope, so it
                // is cancelled when the view model is cleared.
                loginViewModel.viewModelScope.launch(
                    AppDispatchers.mainImmediate,
                    block = LoginJob(loginViewModel)
                )
            }
            else -> {
                // Covers every kind other than 0 to 3, including negative values.
                val workRunner = target as WorkRunner
                workRunner.execute()
            }
        }
    }
}
