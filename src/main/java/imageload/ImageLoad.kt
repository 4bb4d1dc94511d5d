/*
 * Forwards to images.loadImage unchanged, under the name loadView.
 */
package imageload

import android.widget.ImageView
import images.loadImage

fun ImageView.loadView(url: String?, sourceWidth: Int, sourceHeight: Int, width: Int, height: Int) =
    loadImage(url, sourceWidth, sourceHeight, width, height)
