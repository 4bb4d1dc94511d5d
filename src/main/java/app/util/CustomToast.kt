/*
 * The app's toast type, plus a reordered makeText.
 */
package app.util

import android.content.Context
import android.widget.Toast

/** The app's toast; makeText takes the duration before the text. */
class CustomToast(context: Context) : Toast(context) {
    companion object {
        /**
         * This only reorders the arguments: it returns a plain Toast, not a CustomToast.
         */
        fun makeText(context: Context, duration: Int, text: CharSequence?): Toast =
            Toast.makeText(context, text, duration)
    }
}
