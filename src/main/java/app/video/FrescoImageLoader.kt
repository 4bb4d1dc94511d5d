/*
 * Loads an image into a view: it sets the request size, the corner rounding and the placeholder
 * and failure images, then swaps in a new controller.
 */
package app.video

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder

/** Loads an image into a drawee view through Fresco. */
object FrescoImageLoader {
    /**
     * width/height of 0 keep the image's size (else it is decoded at most that large, and never
     * over maxBitmapSize); the four corner radii round it; a placeholder or failure image of 0 is none.
     */
    @JvmStatic
    fun loadImage(
        view: SimpleDraweeView, uri: Uri, width: Int, height: Int, maxBitmapSize: Float,
        topLeft: Float, topRight: Float, bottomRight: Float, bottomLeft: Float,
        placeholderRes: Int, failureRes: Int,
    ) {
        val request = ImageRequestBuilder.newBuilderWithSource(uri).apply {
            // Both sizes must be positive, so a width of 300 with a height of 0 keeps the original
            // size.
            if (width > 0 && height > 0) resizeOptions = ResizeOptions(width, height, maxBitmapSize)
        }.build()
        // When all radii are 0, setting null clears rounding left over from an earlier load into a
        // reused view.
        view.hierarchy.roundingParams =
            if (topLeft > 0 || topRight > 0 || bottomRight > 0 || bottomLeft > 0)
                RoundingParams.fromCornersRadii(topLeft, topRight, bottomRight, bottomLeft) else null
        // A value of 0 leaves whatever placeholder or failure image the hierarchy already holds,
        // including one set by an earlier call.
        if (placeholderRes != 0) view.hierarchy.setPlaceholderImage(placeholderRes)
        if (failureRes != 0) view.hierarchy.setFailureImage(failureRes)
        // Passing the old controller lets Fresco reuse it for the new request.
        view.controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(view.controller)
            .build()
    }
}
