/*
 * A single shared registry collects Fresco's trimmable pools and caches. When the system reports
 * memory pressure, it turns the level into a MemoryTrimType and trims every registered one. The
 * set is copy-on-write, so a trim walks a snapshot even while others register or unregister.
 */
package cache

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.common.memory.MemoryTrimmableRegistry
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Fresco's trim registry, registered with the application for the system's memory callbacks:
 * each trim level is handed on to every registered pool and cache.
 */
class MemoryTrimRegistry private constructor() : MemoryTrimmableRegistry, ComponentCallbacks2 {
    /**
     * Being a set, it keeps a single entry when the same trimmable is added twice.
     */
    private val trimmables = CopyOnWriteArraySet<MemoryTrimmable>()

    override fun registerMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.add(trimmable)
    }

    override fun unregisterMemoryTrimmable(trimmable: MemoryTrimmable) {
        trimmables.remove(trimmable)
    }

    override fun onTrimMemory(level: Int) {
        // Levels are checked from the highest down. For example, 15 (RUNNING_CRITICAL) fails the
        // 40 and 20 checks and gives the critical-foreground type, while 60 and 80 also give the
        // background type. Levels below RUNNING_LOW, such as RUNNING_MODERATE, trim nothing.
        val type = when {
            level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND -> MemoryTrimType.OnSystemLowMemoryWhileAppInBackground
            level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> MemoryTrimType.OnAppBackgrounded
            level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL -> MemoryTrimType.OnSystemMemoryCriticallyLowWhileAppInForeground
            level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW -> MemoryTrimType.OnSystemLowMemoryWhileAppInForeground
            else -> return
        }
        trimmables.forEach { it.trim(type) }
    }

    override fun onLowMemory() {
        // onLowMemory is handled like a foreground low-memory trim.
        trimmables.forEach { it.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    companion object {
        /**
         * lazy is synchronized by default, so every caller of getInstance gets the same instance.
         */
        private val shared by lazy { MemoryTrimRegistry() }

        @JvmStatic
        fun getInstance(): MemoryTrimRegistry = shared
    }
}
