/*
 * Holds the update state shared by the check and download code: the version-check result, the
 * downloaded apk file and its state, flags and one lazily built HttpClient. startCheck launches a
 * check unless isChecking is set, and download hands off to UpdateDownloadCoroutine.
 */
package update.check

import app.concurrency.AppCoroutines
import app.util.VersionedState
import com.selrevik.video.bean.netapi.response.VersionResponse
import host.AppHost
import http.HttpClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import resource.Resource
import java.io.File

object UpdateChecker {

    private val scope = CoroutineScope(AppCoroutines.ioContext)

    val updateResultFlow = VersionedState<Resource<VersionResponse>?>(null)
    /**
     * Shared eagerly with zero replay, so a collector sees only values emitted after it
     * subscribes.
     */
    val updateStateFlow = updateResultFlow.nonNullFlow.shareIn(
        scope,
        SharingStarted.Eagerly,
        0
    )

    var isChecking: Boolean = false

    val httpClientLazy by lazy { HttpClient() }
    var isDownloading: Boolean = false

    var updateApkFile: File? = null

    val apkFileFlow = VersionedState<File?>(null)
    val apkFileStateFlow = apkFileFlow.valueFlow.shareIn(
        scope,
        SharingStarted.Eagerly,
        0
    )

    fun startCheck() {
        if (!isChecking) {
            isChecking = true
            CoroutineScope(AppCoroutines.ioContext).launch {
                UpdateCheckCoroutine.run()
            }
        }
    }

    /** Downloads the apk of [versionName] from [url]; the result arrives in [apkFileFlow]. */
    fun download(versionName: String?, url: String?) {
        // A null argument returns without emitting anything.
        if (versionName == null || url == null) return
        UpdateDownloadCoroutine(versionName, url).run(scope)
    }

    /**
     * Marker file next to the downloaded apk; its age decides whether a cached apk is reused.
     */
    fun getDoneMarkerFile(versionName: String): File {
        // Falls back to filesDir when externalCacheDir is null; this is the same directory
        // UpdateDownloadCoroutine writes the apk into.
        val dir = AppHost.host.externalCacheDir ?: AppHost.host.filesDir
        return File(File(dir, "update-version"), "update-$versionName.apk.suc")
    }

}
