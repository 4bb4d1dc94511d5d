/*
 * Converts dp to pixels, rounded; a null context uses Framework.context's resources.
 */
package app.util

import android.content.Context

object DimensionUtils {
    fun dp2px(context: Context?, dp: Int): Int =
        Math.round(dp * (context ?: framework.Framework.context).resources.displayMetrics.density)
}
