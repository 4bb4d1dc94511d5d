/*
 * Derives on-disk paths from the app's files and cache directories, obtained through
 * Framework.contextGetter. Initialising the object resolves rootDirProvider, which first moves a
 * legacy directory into filesDir/internal when external storage is mounted. The mmkv, xlog, xcrash
 * and ads paths are then built under that internal directory.
 */
package app.video

import android.content.Context
import android.os.Environment
import app.util.moveRecursiveTo
import app.util.recursiveDelete
import java.io.File
import framework.Framework

object StoragePaths {
    /**
     * The legacy directory sits next to the external cache directory, and any failure while moving
     * it is ignored. The value is always filesDir, whether or not the move happened.
     */
    val rootDirProvider = lazy {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            try {
                val cacheDir = context().externalCacheDir
                if (cacheDir != null) {
                    val oldDir = File(cacheDir.parentFile, "internel")
                    if (oldDir.exists()) {
                        val newDir = File(context().filesDir, "internal")
                        oldDir.moveRecursiveTo(newDir)
                        oldDir.recursiveDelete()
                    }
                }
            } catch (tr: Throwable) {
                // ignored.
            }
        }
        context().filesDir.absolutePath
    }

    /**
     * Prefers an http folder under the external cache when storage is mounted and that directory
     * exists, otherwise uses filesDir/http. It is resolved on first read, not during init.
     */
    val httpCacheDirProvider = lazy {
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val cacheDir = context().externalCacheDir
            if (cacheDir != null) {
                return@lazy File(cacheDir, "http").absolutePath
            }
        }
        File(context().filesDir, "http").absolutePath
    }

    /**
     * HTTP 缓存路径
     */
    val httpCacheDir: String by httpCacheDirProvider

    val mmkvDir: String
    val xlogDir: String
    val xcrashDir: String
    val crashAnrLockFile: String
    val adsPopupDir: String

    /**
     * Runs on first access to StoragePaths, so Framework.contextGetter must already return a
     * Context at that point.
     */
    init {
        val internalDir = "${rootDirProvider.value}${File.separator}internal"
        mmkvDir = "${internalDir}${File.separator}mmkv"
        xlogDir = "${internalDir}${File.separator}xlog"
        xcrashDir = "${internalDir}${File.separator}xcrash"
        crashAnrLockFile = "${xcrashDir}${File.separator}crash.anr.lock"
        adsPopupDir = "${internalDir}${File.separator}ads${File.separator}popup"

        context().filesDir.absolutePath
    }

    /**
     * Calls Framework.contextGetter on every use instead of keeping a Context.
     */
    fun context(): Context {
        return Framework.contextGetter()
    }
}
