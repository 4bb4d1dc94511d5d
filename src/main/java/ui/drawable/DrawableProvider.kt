/*
 * Declares a contract that turns a DrawableRequest into a Drawable, which may be null, plus a
 * release call.
 */
package ui.drawable

import android.graphics.drawable.Drawable
import image.DrawableRequest

interface DrawableProvider {

    fun loadDrawable(request: DrawableRequest): Drawable?

    fun release()

}
