/*
 * Finds the process name for a pid among the running app processes that ActivityManager reports,
 * and returns an empty string when none matches.
 */
package app.util

import android.app.ActivityManager
import android.content.Context
import android.util.Log

object ProcessUtils {

    fun getAppNameByPid(context: Context, pid: Int): String {
        val appProcesses = try {
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.runningAppProcesses
        } catch (e: Throwable) {
            Log.e("ProcessUtil", "getAppNameByPid error: $e")
            return ""
        }
        if (appProcesses.isNullOrEmpty()) {
            return ""
        }
        for (appProcess in appProcesses) {
            if (appProcess != null && appProcess.pid == pid) {
                return appProcess.processName
            }
        }
        return ""
    }
}
