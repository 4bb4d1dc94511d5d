/*
 * Starts the system installer on an APK file through a content URI.
 */
package com.selrevik.video.tv.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

object PackageManagerUtils {
    /** Hands the APK at [path] to the system's package installer, shared through the app's FileProvider. */
    fun installApk(context: Context, path: String, newTask: Boolean) {
        // The authority must match the app's FileProvider, and the path must lie under its
        // configured paths, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", File(path))
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Needed when context is not an Activity.
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
