package helper

import android.os.Build

/** Device checks for the activities. */
object DeviceHelper {
    /** Android P and Q lose the class loader of restored state bundles. */
    fun needsClassLoaderFix(): Boolean =
        Build.VERSION.SDK_INT == Build.VERSION_CODES.P || Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
}
