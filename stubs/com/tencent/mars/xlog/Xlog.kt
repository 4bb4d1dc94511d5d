/*
 * Stand-in for Tencent mars-xlog's Xlog appender (not served here; the real one is native).
 * open() chooses the level and the log folder; each line at or above the level is appended, as
 * plain text (no public key is given), to <logDir>/<prefix>_<yyyyMMdd>.xlog, and also printed to
 * the console when console logging is open.
 */
package com.tencent.mars.xlog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Xlog : Log.LogImp {

    override fun log(level: Int, tag: String, msg: String) {
        if (level < Xlog.level) return
        if (consoleOpen) android.util.Log.println(level + 2, tag, msg)
        val dir = logDir ?: return
        val now = Date()
        val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(now)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now)
        synchronized(Xlog) {
            File(dir, "${prefix}_$day.xlog").appendText("[$time][${"VDIWE"[level.coerceIn(0, 4)]}][$tag] $msg\n")
        }
    }

    companion object {
        @Volatile private var level = 0
        @Volatile private var logDir: File? = null
        @Volatile private var prefix = "log"
        @Volatile private var consoleOpen = false

        /**
         * isLoadLib, mode and pubKey are ignored here, unlike mars-xlog, which loads its native
         * library, picks sync or async writing and encrypts the log with pubKey.
         */
        @JvmStatic
        fun open(isLoadLib: Boolean, level: Int, mode: Int, cacheDir: String, logDir: String, prefix: String, pubKey: String) {
            File(cacheDir).mkdirs()
            val dir = File(logDir)
            dir.mkdirs()
            this.level = level
            this.prefix = prefix
            this.logDir = dir
        }

        @JvmStatic
        fun setConsoleLogOpen(open: Boolean) {
            consoleOpen = open
        }
    }
}
