/*
 * Reads CPU count, memory and process limits from sysfs, procfs and ActivityManager.
 * getTotalMemory also stores the low-memory threshold for later reads.
 */
package util

import android.app.ActivityManager
import android.content.Context
import java.io.File
import java.io.FileFilter

/** Reads the device's performance figures from the system. */
object PerformanceUtil {
    /** Below this much available memory, in kB, the system counts memory as low; 0 until read. */
    var lowMemoryThreshold: Long = 0L

    /** Paths whose presence tells of a rooted device. */
    val rootPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    /** The CPU count from a range file such as "0-7" (8 CPUs); 0 when it can't be read. */
    fun readCpuCount(path: String): Int =
        try {
            // Sums each comma-separated part: "0-3,6" gives 4 + 1 = 5. An empty or unparsable file
            // throws inside and yields 0.
            File(path).readText().trim().split(",").sumOf { range ->
                val ends = range.split("-").map { it.trim().toInt() }
                if (ends.size == 2) ends[1] - ends[0] + 1 else 1
            }
        } catch (e: Exception) {
            0
        }

    /** Total memory in kB; also sets [lowMemoryThreshold]. */
    fun getTotalMemory(context: Context): Long {
        val info = ActivityManager.MemoryInfo()
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // MemoryInfo reports bytes, so dividing by 1024 gives kB: 2147483648 bytes become 2097152
        // kB.
        lowMemoryThreshold = info.threshold / 1024L
        return info.totalMem / 1024L
    }

    /** This process's resource limits, as the kernel lists them. */
    fun readLimits(): String = File("/proc/self/limits").readText()
}

/** Accepts the cpu0, cpu1, ... entries of /sys/devices/system/cpu. */
class CpuFileFilter : FileFilter {
    /**
     * matches() needs the whole name to fit, so cpu12 is accepted while cpufreq and cpuidle are
     * not.
     */
    override fun accept(file: File): Boolean = Regex("cpu[0-9]+").matches(file.name)
}
