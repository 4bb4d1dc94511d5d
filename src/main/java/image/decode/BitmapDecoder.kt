package image.decode

import android.graphics.Bitmap
import i1.a_2
import o2.g_2

/**
 * Interface to decode images.
 */
interface BitmapDecoder {
    /**
     * All three take a nullable Bitmap.Config; only the sampled and progressive variants also take
     * a sampleSize.
     */
    fun decodeSampled(
        encodedImage: g_2, bitmapConfig: Bitmap.Config?, sampleSize: Int
    ): a_2

    fun decodeProgressive(
        encodedImage: g_2, bitmapConfig: Bitmap.Config?, sampleSize: Int
    ): a_2

    fun decodeDefault(encodedImage: g_2, bitmapConfig: Bitmap.Config?): a_2
}
