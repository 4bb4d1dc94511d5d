/*
 * Sizes a Glide load to fit a box, keeping the source's aspect ratio.
 */
package images

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads the picture at [url], [sourceWidth] x [sourceHeight] at its source, scaled to fit
 * [width] x [height] on screen.
 */
fun ImageView.loadImage(url: String?, sourceWidth: Int, sourceHeight: Int, width: Int, height: Int) {
    // For a 1920x1080 source in a 400x400 box, scale is min(0.208, 0.370), giving 400x225.
    // coerceAtLeast keeps each side at least 1.
    val scale = minOf(width.toFloat() / sourceWidth, height.toFloat() / sourceHeight)
    Glide.with(this).load(url)
        .override((sourceWidth * scale).toInt().coerceAtLeast(1), (sourceHeight * scale).toInt().coerceAtLeast(1))
        .into(this)
}
