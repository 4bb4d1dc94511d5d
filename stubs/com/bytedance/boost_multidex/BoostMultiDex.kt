/*
 * Stand-in for ByteDance's BoostMultiDex (com.bytedance.boost_multidex, not served here). It loads
 * secondary dex files of a multidex APK on old Android versions; the JVM host here has no dex
 * files, so there is nothing to install.
 */
package com.bytedance.boost_multidex

import android.content.Context

object BoostMultiDex {
    @JvmStatic
    fun install(context: Context) = Unit
}
