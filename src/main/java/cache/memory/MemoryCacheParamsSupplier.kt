/*
 * Builds Fresco MemoryCacheParams in which the cache and the eviction queue byte limits both take
 * the shared Ref.LongRef value, with fixed entry counts and a five-minute check interval.
 */
package cache.memory

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class MemoryCacheParamsSupplier(val maxCacheSize: Ref.LongRef) : Supplier<MemoryCacheParams> {
    override fun get(): MemoryCacheParams {
        // Reads maxCacheSize on every get(); toInt() wraps values above Int.MAX_VALUE.
        return MemoryCacheParams(maxCacheSize.element.toInt(), 150, maxCacheSize.element.toInt(), 150, 500000, TimeUnit.MINUTES.toMillis(5))
    }
}
