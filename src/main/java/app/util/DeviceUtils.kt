/*
 * Tells whether the device runs API 21 or later.
 */
package app.util

import android.os.Build

object DeviceUtils {
    /** Build.SUPPORTED_ABIS exists from API 21 on. */
    fun hasSupportedAbis(): Boolean = Build.VERSION.SDK_INT >= 21
}
