package com.google.gson.internal

import android.content.res.Resources

/**
 * The app's merged holder (not gson): the chosen player manager class [c] of the video core and
 * the screen size in pixels, s() the width and q() the height.
 */
object g_2 {
    @JvmField
    var c: Class<*>? = null

    @JvmStatic
    fun s(): Int = Resources.getSystem().displayMetrics.widthPixels

    @JvmStatic
    fun q(): Int = Resources.getSystem().displayMetrics.heightPixels
}
