package image.decode

import androidx.core.util.Pools
import com.facebook.common.memory.DecodeBufferHelper
import q2.b0_2
import java.nio.ByteBuffer

object DecodeBufferPools {
    /**
     * Creates a synchronized pool pre-filled with decode buffers.
     */
    @JvmStatic
    fun create(poolFactory: b0_2): Pools.Pool<ByteBuffer> {
        val maxNumBuffers = poolFactory.a.c.d
        // Pool capacity equals the buffer count, so every buffer allocated here fits and the pool
        // starts full.
        return Pools.SynchronizedPool<ByteBuffer>(maxNumBuffers).apply {
            for (i in 0 until maxNumBuffers) {
                release(ByteBuffer.allocate(DecodeBufferHelper.b))
            }
        }
    }
}
