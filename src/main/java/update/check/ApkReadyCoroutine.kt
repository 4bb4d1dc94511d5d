/*
 * Publishes a finished apk download. It clears the downloading flag, then creates the done marker
 * that the one-hour reuse check reads. Only then does it record the apk and emit it on
 * apkFileFlow.
 */
package update.check

import app.util.FileUtils
import java.io.File

@Suppress("unused")
class ApkReadyCoroutine(val versionName: String, val updateApk: File) {

    fun run() {
        UpdateChecker.isDownloading = false
        FileUtils.ensureFile(UpdateChecker.getDoneMarkerFile(versionName))
        UpdateChecker.updateApkFile = updateApk
        UpdateChecker.apkFileFlow.value = updateApk
    }

}
