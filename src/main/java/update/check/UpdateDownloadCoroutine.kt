/*
 * Gets an update apk into the update-version cache directory, reusing a cached one when its done
 * marker is under an hour old. Otherwise the shared HttpClient downloads it, and the callback
 * wipes the directory and copies the stream. On the main context, the callback then either
 * publishes the apk through ApkReadyCoroutine or resets the state. A failed download clears the
 * file field and emits null.
 */
package update.check

import android.text.format.DateUtils
import app.concurrency.AppCoroutines
import app.util.FileUtils
import com.tencent.mars.xlog.Log
import downloader.DownloadCallback
import host.AppHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.InputStream

@Suppress("unused")
class UpdateDownloadCoroutine(val versionName: String, val url: String) {

    fun run(scope: CoroutineScope) {
        val versionDir = File(AppHost.host.externalCacheDir ?: AppHost.host.filesDir, "update-version")
        val updateApk = File(versionDir, "update-$versionName.apk")
        // An apk without a done marker is treated as incomplete and downloaded again.
        if (updateApk.exists()) {
            val doneMarker = UpdateChecker.getDoneMarkerFile(versionName)
            // Reuse an apk whose download finished less than an hour ago
            if (doneMarker.exists()) {
                // For example, a lastModified of 1,000,000 plus 3,600,000 gives 4,600,000: at a
                // current time of 4,000,000 the apk is reused, and at 5,000,000 it is downloaded
                // again.
                if (doneMarker.lastModified() + DateUtils.HOUR_IN_MILLIS > System.currentTimeMillis()) {
                    UpdateChecker.isDownloading = false
                    UpdateChecker.updateApkFile = updateApk
                    UpdateChecker.apkFileFlow.value = updateApk
                    return
                }
            }
        }
        // The same HttpClient instance serves every download.
        UpdateChecker.httpClientLazy.run {
            reset(url)
            download(url, ApkDownloadCallback(versionDir, updateApk, scope, versionName))
        }
    }

    private class ApkDownloadCallback(
        private val versionDir: File,
        private val updateApk: File,
        private val scope: CoroutineScope,
        private val versionName: String
    ) : DownloadCallback {

        override fun onDownloadSuccess(inputStream: InputStream) {
            FileUtils.ensureDir(versionDir)
            // This deletes every file in the directory, including older apks and this version's
            // old marker, so a half-copied apk is never reused until ApkReadyCoroutine recreates
            // the marker.
            for (file in versionDir.listFiles()) {
                FileUtils.removeFile(file)
            }
            if (FileUtils.copyStream(inputStream, updateApk)) {
                // Publishing runs on the main context, so UpdateChecker's fields and flows change
                // there rather than on the download thread.
                scope.launch(AppCoroutines.mainContext) {
                    ApkReadyCoroutine(versionName, updateApk).run()
                }
            } else {
                scope.launch(AppCoroutines.mainContext) {
                    ResetUpdateCoroutine.run()
                }
            }
        }

        override fun onDownloadFailed(exception: Exception) {
            // These fields are cleared right away on the callback's thread, while the flow is
            // updated later on the main context.
            UpdateChecker.isDownloading = false
            UpdateChecker.updateApkFile = null
            Log.printErrStackTrace("UpdateChecker",exception, "download update apk failed!")
            scope.launch(AppCoroutines.mainContext) {
                ClearApkCoroutine.run()
            }
        }

        /**
         * Cancellation leaves the flags and flows unchanged.
         */
        override fun onCancel() {
        }

        @Suppress("unused")
        private object ClearApkCoroutine {

            fun run() {
                UpdateChecker.apkFileFlow.value = null
            }

        }
    }

}
