// Stand-in for Firebase Performance's config resolver and log-source setting (firebase-perf is not
// served).
package perfconfig

import com.google.firebase.perf.config.RemoteConfigManager
import java.util.concurrent.ConcurrentHashMap

/** A value that may be missing. */
class CachedValue<T>(private val value: T?) {
    fun isAvailable(): Boolean = value != null
    fun get(): T = value ?: throw NoSuchElementException("No value present")
}

/** Values kept on the device between runs of the config resolver. */
class DeviceCache {
    /**
     * Values live only in memory here and are lost when the process ends, unlike Firebase
     * Performance, which keeps them in shared preferences.
     */
    private val values = ConcurrentHashMap<String, String>()
    fun putString(key: String, value: String) { values[key] = value }
    fun getString(key: String): String? = values[key]
}

/** The log source that Firebase Performance events go to. */
class LogSourceSetting {
    val deviceCacheFlag = "com.google.firebase.perf.LogSourceName"

    companion object {
        @JvmField var instance: LogSourceSetting? = null
        @JvmField val sourceNames: Map<Long, String> = mapOf(
            461L to "FIREPERF_AUTOPUSH", 462L to "FIREPERF", 675L to "FIREPERF_INTERNAL_LOW", 676L to "FIREPERF_INTERNAL_HIGH"
        )
    }
}

class PerfConfig private constructor() {
    @JvmField val remoteConfig = RemoteConfigManager()
    @JvmField val deviceCache = DeviceCache()

    fun cachedValue(setting: LogSourceSetting?): CachedValue<String> =
        CachedValue(setting?.let { deviceCache.getString(it.deviceCacheFlag) })

    companion object {
        private val INSTANCE = PerfConfig()
        @JvmStatic fun getInstance(): PerfConfig = INSTANCE
    }
}
