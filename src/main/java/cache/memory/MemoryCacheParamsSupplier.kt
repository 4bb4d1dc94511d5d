package cache.memory

import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.MemoryCacheParams
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class MemoryCacheParamsSupplier(val freeMemory: Ref.LongRef) : Supplier<MemoryCacheParams> {
    override fun get(): MemoryCacheParams {
        // Reads freeMemory on every get(); toInt() wraps values above Int.MAX_VALUE.
        return MemoryCacheParams(freeMemory.element.toInt(), 150, freeMemory.element.toInt(), 150, 500000, TimeUnit.MINUTES.toMillis(5))
    }
}
