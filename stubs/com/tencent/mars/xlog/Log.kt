/*
 * Stand-in for Tencent mars-xlog's Log facade (com.tencent.mars:mars-xlog, not served here).
 * Each line goes to the installed LogImp (Xlog once it is opened), else to android.util.Log.
 */
package com.tencent.mars.xlog

import android.os.Build

object Log {
    /**
     * Only the debug to error levels exist in this stub, while mars-xlog's Log also has verbose
     * and fatal levels with their own v() and f() calls.
     */
    const val LEVEL_DEBUG = 1
    const val LEVEL_INFO = 2
    const val LEVEL_WARNING = 3
    const val LEVEL_ERROR = 4

    interface LogImp {
        fun log(level: Int, tag: String, msg: String)
    }

    @Volatile
    private var imp: LogImp? = null

    @JvmStatic
    fun setLogImp(imp: LogImp?) {
        this.imp = imp
    }

    @JvmStatic
    fun d(tag: String?, msg: String?) = write(LEVEL_DEBUG, tag, msg)

    @JvmStatic
    fun i(tag: String?, msg: String?) = write(LEVEL_INFO, tag, msg)

    @JvmStatic
    fun w(tag: String?, msg: String?) = write(LEVEL_WARNING, tag, msg)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, tr: Throwable? = null) =
        write(LEVEL_ERROR, tag, if (tr == null) msg else msg + "\n" + android.util.Log.getStackTraceString(tr))

    @JvmStatic
    fun printErrStackTrace(tag: String?, tr: Throwable?, msg: String?) = e(tag, msg, tr)

    @JvmStatic
    fun getSysInfo(): String =
        "[ Android ${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT}), ${Build.MANUFACTURER} ${Build.MODEL} ]"

    private fun write(level: Int, tag: String?, msg: String?) {
        val current = imp
        if (current != null) {
            current.log(level, tag.orEmpty(), msg.orEmpty())
        } else {
            android.util.Log.println(level + 2, tag.orEmpty(), msg.orEmpty())
        }
    }
}
