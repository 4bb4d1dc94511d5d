/*
 * Screen size and density are read from the system resources, so no Context is needed. dpToPx adds
 * 0.5 before truncating: 3 dp at density 1.5 gives 4.5 + 0.5, which is 5.
 */
package app.util

import android.content.res.Resources

/** The screen's size in pixels and dp conversion, read from the system resources. */
object ScreenMetrics {
    /**
     * These are the system's display metrics, not those of any app or activity configuration.
     */
    @JvmStatic
    fun widthPixels(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun heightPixels(): Int = Resources.getSystem().displayMetrics.heightPixels

    /** dp to pixels, rounded to the nearest pixel. */
    @JvmStatic
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
