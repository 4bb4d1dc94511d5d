/*
 * Resolves the distribution channel, hands any stored crash or ANR record to feedback, starts
 * network monitoring and posts follow-up work to the main thread. AppInitializer schedules it
 * after BasicComponentsInitTask. The channel is written under AppConfig.lock; monitoring is
 * registered only while ConnectivityMonitor.isRegistered is false.
 */
package app.startup

import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import apkchannel.ApkChannelSource
import app.util.FileUtils
import app.util.NetworkUtils
import app.video.AppConfig
import app.video.StoragePaths
import com.selrevik.framework.util.ConnectivityMonitor
import com.selrevik.video.tv.TvApplication
import com.selrevik.video.tv.vm.FeedbackViewModel
import startupkit.StartupTask
import java.io.File

object HighPriorityInitTask : StartupTask("AsyncHighPriorityInitTask", false, false) {
    override fun execute() {
        // Fallback order: the APK channel, then the manifest meta-data "tv_channel", then
        // "tv_default". A null or empty result at each step moves on to the next.
        synchronized(AppConfig.lock) {
            AppConfig.appContext.run {
                var channel = ApkChannelSource.read(this)
                if (channel.isNullOrEmpty()) {
                    channel = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).run {
                        metaData.getString("tv_channel")
                    }
                }
                AppConfig.channel = if (channel.isNullOrEmpty()) "tv_default" else channel
            }
        }

        // 异常日志处理
        val crashAnrLockFile = File(StoragePaths.crashAnrLockFile)
        // A lock file left by an earlier run is turned into a pending feedback record whose text
        // is its contents prefixed with "[AutoUpload]".
        if (crashAnrLockFile.exists()) {
            FeedbackViewModel.crashRecordPending = true
            FeedbackViewModel.crashRecordText = "[AutoUpload]" + crashAnrLockFile.readText()
        }
        // The file is removed whether or not it existed, so the same record is not picked up again
        // on the next start.
        FileUtils.removeFile(crashAnrLockFile)
        FeedbackViewModel.autoFeedback()

        //Open the network listener
        val context = AppConfig.appContext
        if (!ConnectivityMonitor.isRegistered) {
            ConnectivityMonitor.context = context.applicationContext
            // Connection and Wi-Fi flags are seeded before any network callback arrives.
            ConnectivityMonitor.isConnected = NetworkUtils.isNetworkAvailable(context, false)
            ConnectivityMonitor.isWifi = NetworkUtils.isNetworkAvailable(context, true)
            try {
                val sdkInt = Build.VERSION.SDK_INT
                // Below M, or at exactly M without write-settings permission, a broadcast receiver
                // is used; otherwise requestDefaultNetwork is called. Example: SDK 23 with
                // canWrite true skips the first branch and takes the second.
                if (sdkInt <= Build.VERSION_CODES.M && (sdkInt != Build.VERSION_CODES.M || !Settings.System.canWrite(context))) {
                    val filter = IntentFilter()
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
                    context.registerReceiver(ConnectivityMonitor.connectivityReceiver, filter)
                } else if (sdkInt >= Build.VERSION_CODES.M) {
                    ConnectivityMonitor.requestDefaultNetwork()
                }
                // Set only after registration succeeds, so a SecurityException leaves it false and
                // the next run tries again.
                ConnectivityMonitor.isRegistered = true
            } catch (e: SecurityException) {
                Log.w("ConnectivityMonitor", "Failed to register", e)
            }
        }

        val application = TvApplication.instance
        // Posted rather than run, so it executes later on the main thread after this task has
        // returned.
        Handler(Looper.getMainLooper()).post(com.google.android.exoplayer2.offline.TaskRunnable(application, 4))
    }
}
