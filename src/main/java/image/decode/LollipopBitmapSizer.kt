/*
 * Extends Fresco's DefaultDecoder and changes only the byte size computed for a bitmap: width
 * times height times the bytes per pixel of the options' preferred config.
 */
package image.decode

import android.annotation.TargetApi
import android.graphics.BitmapFactory
import android.os.Build.VERSION_CODES
import androidx.core.util.Pools
import com.facebook.imageutils.BitmapUtil
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder
import java.nio.ByteBuffer

/**
 * Bitmap sizer used for API 21+. Sizes bitmaps by the preferred Bitmap.Config of the options.
 */
@TargetApi(VERSION_CODES.LOLLIPOP)
class LollipopBitmapSizer(
    bitmapPool: BitmapPool, maxNumThreads: Int, decodeBuffers: Pools.SynchronizedPool<ByteBuffer>,
) : DefaultDecoder(bitmapPool, maxNumThreads, decodeBuffers) {

    override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int {
        val config = options.inPreferredConfig
        // checkNotNull throws IllegalStateException when the options have no preferred config.
        return BitmapUtil.getSizeInByteForBitmap(width, height, checkNotNull(config))
    }
}
