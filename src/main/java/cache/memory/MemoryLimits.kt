/*
 * Holds process-wide values: a Fresco init flag and a cache ceiling.
 */
package cache.memory

object MemoryLimits {

    @Volatile
    @JvmField
    var frescoInitialized = false

    /**
     * 最大堆内存的四分之一
     */
    @JvmField
    val maxCacheBytes: Long = Runtime.getRuntime().maxMemory() / 4
}
