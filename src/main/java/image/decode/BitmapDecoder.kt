/*
 * Declares sampled, progressive and default decoding of an EncodedImage into a
 * CloseableReference<Bitmap>, the first two taking a sample size; bitmapConfig may be null on all
 * three.
 */
package image.decode

import android.graphics.Bitmap
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.image.EncodedImage

/**
 * Interface to decode images.
 */
interface BitmapDecoder {
    fun decodeSampled(
        encodedImage: EncodedImage, bitmapConfig: Bitmap.Config?, sampleSize: Int
    ): CloseableReference<Bitmap>

    fun decodeProgressive(
        encodedImage: EncodedImage, bitmapConfig: Bitmap.Config?, sampleSize: Int
    ): CloseableReference<Bitmap>

    fun decodeDefault(encodedImage: EncodedImage, bitmapConfig: Bitmap.Config?): CloseableReference<Bitmap>
}
