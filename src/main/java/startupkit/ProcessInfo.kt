/*
 * Other processes of the app carry a suffix, such as package:remote, so their names differ.
 */
package startupkit

import android.content.Context
import android.os.Process
import app.util.ProcessUtils

object ProcessInfo {
    /** The main process is the one named after the package. */
    fun isMainProcess(context: Context): Boolean =
        ProcessUtils.getAppNameByPid(context, Process.myPid()) == context.packageName
}
