package cache.memory

import e1.i_2
import h2.c0_2
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

class MemoryCacheParamsSupplier(val freeMemory: Ref.LongRef) : i_2<c0_2> {
    override fun get(): c0_2 {
        // Reads freeMemory on every get(); toInt() wraps values above Int.MAX_VALUE.
        return c0_2(freeMemory.element.toInt(), 150, freeMemory.element.toInt(), 150, 500000, TimeUnit.MINUTES.toMillis(5))
    }
}
