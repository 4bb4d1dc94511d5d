/*
 * Clears UpdateChecker's download state and emits null on apkFileFlow.
 */
package update.check

@Suppress("unused")
object ResetUpdateCoroutine {

    fun run() {
        UpdateChecker.isDownloading = false
        UpdateChecker.updateApkFile = null
        UpdateChecker.apkFileFlow.value = null
    }

}
