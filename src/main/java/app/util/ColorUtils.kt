/*
 * Resolves a color resource to its color value, using the context that Framework.contextGetter
 * supplies.
 */
package app.util

import android.os.Build
import androidx.annotation.ColorRes
import framework.Framework

object ColorUtils {
    fun getColor(@ColorRes colorRes: Int): Int {
        val context = Framework.contextGetter.invoke()
        // Context.getColor exists only from API 23, so older versions fall back to the deprecated
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23){
            return context.getColor(colorRes)
        }else{
            return context.resources.getColor(colorRes)
        }
    }
}
