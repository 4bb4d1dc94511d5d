package com.facebook.soloader

import android.content.res.Resources

/**
 * The app's merged holder (not soloader): the chosen cache manager class [g] of the video core and
 * d(), dp to pixels.
 */
object n_2 {
    @JvmField
    var g: Class<*>? = null

    @JvmStatic
    fun d(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
