// Stand-in for Firebase Crashlytics' logger (Crashlytics is not served), with the app's error(resId)
// message that VipBuyEx calls on the same name.
package logging

import android.util.Log
import app.util.ToastUtils
import framework.Framework

class Logger(private val tag: String) {
    fun d(text: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, text)
    }

    fun w(text: String, t: Throwable?) {
        Log.w(tag, text, t)
    }

    companion object {
        @JvmField val DEFAULT = Logger("FirebaseCrashlytics")

        /** Logs and shows the string resource [resId] to the user. */
        @JvmStatic fun error(resId: Int) {
            val text = (Framework.contextGetter() as android.content.Context).getString(resId)
            Log.e("Logger", text)
            ToastUtils.showToast(text)
        }
    }
}
