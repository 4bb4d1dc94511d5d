package image.decode

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build.VERSION_CODES
import androidx.core.util.Pools
import com.facebook.imageutils.BitmapUtil
import com.facebook.imagepipeline.memory.BitmapPool
import com.facebook.imagepipeline.platform.DefaultDecoder
import java.nio.ByteBuffer

/**
 * Bitmap sizer used for API 26+. Accounts for decoding to wide gamut bitmaps when
 * determining the size of a bitmap.
 */
@TargetApi(VERSION_CODES.O)
class OreoBitmapSizer(
    bitmapPool: BitmapPool, maxNumThreads: Int, decodeBuffers: Pools.SynchronizedPool<ByteBuffer>,
) : DefaultDecoder(bitmapPool, maxNumThreads, decodeBuffers) {

    /**
     * Example: a 100x100 wide-gamut source counts 80,000 bytes; otherwise, with no preferred
     * config, ARGB_8888 gives 40,000.
     */
    override fun getBitmapSize(width: Int, height: Int, options: BitmapFactory.Options): Int {
        return if (WideGamutChecker.usesWideGamut(options)) {
              // Wide gamut bitmaps are counted as F16, where a single pixel is 8 bytes.
              width * height * 8
            }
            else {
              BitmapUtil.getSizeInByteForBitmap(
                      width, height, options.inPreferredConfig ?: Bitmap.Config.ARGB_8888)
            }
    }

    companion object WideGamutChecker {
           /**
            * True only for a wide color space when the caller has not already asked for RGBA_F16;
            * that case is sized by the config path instead.
            */
           fun usesWideGamut(options: BitmapFactory.Options): Boolean {
                val colorSpace = options.outColorSpace
                return colorSpace != null && colorSpace.isWideGamut &&
                        options.inPreferredConfig != Bitmap.Config.RGBA_F16
            }
    }
}
