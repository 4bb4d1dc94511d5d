// Stand-in for Firebase Crashlytics' logger (Crashlytics is not served), with the app's error(resId)
// message that VipBuyEx calls on the same name (handed to app.util.Logger).
package logging

import android.util.Log

class Logger(private val tag: String) {
    fun d(text: String) {
        if (Log.isLoggable(tag, Log.DEBUG)) Log.d(tag, text)
    }

    fun w(text: String, t: Throwable?) {
        Log.w(tag, text, t)
    }

    companion object {
        @JvmField val DEFAULT = Logger("FirebaseCrashlytics")

        /** Shows the string resource [resId] to the user, as app.util.Logger does. */
        @JvmStatic fun error(resId: Int) = app.util.Logger.error(resId)
    }
}
