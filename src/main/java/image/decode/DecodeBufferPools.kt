package image.decode

import androidx.core.util.Pools
import com.facebook.imagepipeline.memory.PoolFactory
import java.nio.ByteBuffer

object DecodeBufferPools {
    // Fresco's decode buffer size (private in its DefaultDecoder and BitmapUtil).
    private const val DECODE_BUFFER_SIZE = 16 * 1024

    /**
     * Creates a synchronized pool pre-filled with decode buffers.
     */
    @JvmStatic
    fun create(poolFactory: PoolFactory): Pools.Pool<ByteBuffer> {
        val maxNumBuffers = poolFactory.flexByteArrayPoolMaxNumThreads
        // Pool capacity equals the buffer count, so every buffer allocated here fits and the pool
        // starts full.
        return Pools.SynchronizedPool<ByteBuffer>(maxNumBuffers).apply {
            for (i in 0 until maxNumBuffers) {
                release(ByteBuffer.allocate(DECODE_BUFFER_SIZE))
            }
        }
    }
}
