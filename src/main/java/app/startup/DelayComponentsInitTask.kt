/*
 * Sets default statistics parameters and user properties, then writes a one-time summary of the
 * runtime environment to the log. The summary covers version and process, system info, CPU count,
 * memory figures, the open-file limit, a root check and storage usage. Each figure is gathered on
 * its own, and most probes fall back to a default value rather than throwing. This lets the log
 * block finish on devices where reads of /proc or /sys fail. The results go only to Statistics and
 * the log; nothing is returned.
 */
package app.startup

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.tencent.mars.xlog.Log
import app.video.AppConfig
import framework.Framework
import statistics.Statistics
import app.storage.UserSession
import task.Task
import util.CpuFileFilter
import app.util.FileUtils
import util.PerformanceUtil
import app.util.ProcessUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.util.regex.Pattern

/**
 * 延迟组件初始化任务
 * 包括：统计、运行环境信息日志
 */
object DelayComponentsInitTask : Task("DelayComponentsInitTask", false, false) {

    override fun init() {
        // 统计
        val basicParams = HashMap<String, String>()
        basicParams["market_id"] = AppConfig.channel
        basicParams["versioncode"] = "${AppConfig.versionCode}"
        basicParams["app_version"] = AppConfig.versionName
        basicParams["app_name"] = AppConfig.appContext.getPackageName()


        Statistics.setDefaultParams(basicParams)

        val absBasicParams = mutableMapOf<String, String>()
        absBasicParams["vCode"] = AppConfig.versionCode.toString()
        absBasicParams["vName"] = AppConfig.versionName
        absBasicParams["client"] = AppConfig.deviceId
        absBasicParams["channel"] = AppConfig.channel

        // A missing session or user id becomes 0, and only a positive id adds the "user" property,
        // so a session with no user id sends no user key.
        val uId = UserSession.userInfo?.userId?: 0
        if (uId > 0) {
            absBasicParams["user"] = uId.toString()
        }

        Statistics.setUserProperties(absBasicParams)

        Log.i(AppConfig.appName, String.format("------%s init------", AppConfig.appName))

        val context = AppConfig.appContext
        val packageName = context.packageName
        val isMainProcess: Boolean
        // When the helper's name for this pid does not match the package, the name is read again
        // from the kernel's cmdline file before deciding.
        if (packageName == ProcessUtils.getAppNameByPid(context, Process.myPid())) {
            isMainProcess = true
        } else {
            // 从 /proc/<pid>/cmdline 读取当前进程名
            var reader: BufferedReader? = null
            val cmdlineName = try {
                reader = BufferedReader(
                    InputStreamReader(
                        FileInputStream("/proc/" + Process.myPid() + "/cmdline"),
                        "iso-8859-1"
                    )
                )
                val nameBuilder = StringBuilder()
                while (true) {
                    // cmdline ends the process name with a NUL byte, so reading stops at 0 or at
                    // end of stream (-1); iso-8859-1 maps each byte to exactly one char.
                    val read = reader.read()
                    if (read <= 0) {
                        break
                    }
                    nameBuilder.append(read.toChar())
                }
                nameBuilder.toString()
            } catch (e: Throwable) {
                // On a read failure the name is empty, so isMainProcess ends up false.
                android.util.Log.e("ProcessUtil", "read process name failed: $e")
                ""
            } finally {
                // The reader is closed on every path, and a failure to close is only logged.
                if (reader != null) {
                    try {
                        reader.close()
                    } catch (e: IOException) {
                        android.util.Log.e("ProcessUtil", "close cmd reader failed: $e")
                    }
                }
            }
            isMainProcess = packageName == cmdlineName
        }

        Log.i(
            AppConfig.appName, "app version: " + AppConfig.versionName +
                    ", app code: " + AppConfig.versionCode + ", process: " + ProcessUtils.getAppNameByPid(
                AppConfig.appContext, Process.myPid()
                    .toInt()
            ) + ", is mainprocess: " + isMainProcess
        )
        Log.i(AppConfig.appName, Log.getSysInfo())

        var coreCount: Int
        try {
            // Tries the possible-CPU range, then the present range, then counts the entries in the
            // cpu directory that pass CpuFileFilter; any exception leaves 0, which the log line
            // reports as 1.
            coreCount = PerformanceUtil.readCpuCount("/sys/devices/system/cpu/possible")
            if (coreCount == 0) {
                coreCount = PerformanceUtil.readCpuCount("/sys/devices/system/cpu/present")
            }
            if (coreCount == 0) {
                val files = File("/sys/devices/system/cpu/").listFiles(CpuFileFilter())
                coreCount = files?.size ?: 0
            }
        } catch (e: Exception) {
            coreCount = 0
        }
        val totalMemory = PerformanceUtil.getTotalMemory(context)

        val freeMemoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(freeMemoryInfo)
        // availMem is in bytes, so freeMemory is in kB, the same unit as processMaxMemory below.
        val freeMemory = freeMemoryInfo.availMem / 1024L

        // 阈值未初始化时，由 getTotalMemory 计算
        var lowMemoryThreshold = PerformanceUtil.lowMemoryThreshold
        if (0L == lowMemoryThreshold) {
            PerformanceUtil.getTotalMemory(context)
            lowMemoryThreshold = PerformanceUtil.lowMemoryThreshold
        }

        // This second MemoryInfo is read only for its lowMemory flag.
        val lowMemoryInfo = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(lowMemoryInfo)
        val processMaxMemory = Runtime.getRuntime().maxMemory() / 1024L

        var fdLimit = -1L
        try {
            // Takes the first run of digits on the "Max open files" line, so "Max open files 1024
            // 4096 files" gives 1024. fdLimit stays -1 if the line has no number, no such line
            // exists, or readLimits throws.
            for (line in PerformanceUtil.readLimits().trim().split("\n")) {
                if (line.startsWith("Max open files")) {
                    val matcher = Pattern.compile("\\d+").matcher(line)
                    if (matcher.find()) {
                        fdLimit = matcher.group().toLong()
                        break
                    }
                }
            }
        } catch (e: Exception) {
            Log.e("PerformanceUtil", "getLimitFdSize failed: " + e.toString())
        }

        // Root is reported as soon as any listed path exists; an exception while checking leaves
        // it false.
        var isRoot = false
        try {
            for (path in PerformanceUtil.rootPaths) {
                if (File(path).exists()) {
                    isRoot = true
                    break
                }
            }
        } catch (e: Exception) {
        }

        Log.i(
            AppConfig.appName,
            "device core number: " + (if (coreCount == 0) 1 else coreCount) + ", total memory: " + totalMemory +
                    ", free memory: " + freeMemory + ", low memory threadhold: " + lowMemoryThreshold +
                    ", is low memory: " + lowMemoryInfo.lowMemory + ", process max memory: " + processMaxMemory
                    + ", limited fd size: " + fdLimit + ", is root: " + isRoot
        )

        // The size is computed for the parent of the external cache directory, and is logged only
        // when the context returns an external cache directory.
        val cacheDir = Framework.contextGetter().externalCacheDir
        if (cacheDir != null) {
            Log.i(
                AppConfig.appName,
                "external directory : " + cacheDir.parent!! + " exhaust : " + FileUtils.calculateSize(
                    File(cacheDir.parent!!)
                )
            )
        }
        Log.i(
            AppConfig.appName,
            "internal directory : " + Framework.contextGetter().filesDir.absolutePath + " exhaust : " + FileUtils.calculateSize(
                File(Framework.contextGetter().filesDir.absolutePath)
            )
        )
        // Closes the block that began with the "------ init ------" header line.
        val mobileCenter = "--------------------"
        Log.i(AppConfig.appName, mobileCenter)
    }
}
