/*
 * Routes xCrash's log calls into xlog, and holds library singletons that are set at startup.
 */
package globals

import android.app.Application
import com.google.gson.Gson
import com.tencent.mars.xlog.Log
import retrofit2.Retrofit
import xcrash.ILogger

/** The app-wide singletons the libraries are handed; as an instance, xCrash's logger. */
class AppGlobals : ILogger {
    /**
     * Verbose maps to xlog's d level. Every call with a throwable goes to Log.e, whatever level
     * was asked for.
     */
    override fun v(tag: String, msg: String) = Log.d(tag, msg)
    override fun v(tag: String, msg: String, tr: Throwable?) = Log.e(tag, msg, tr)
    override fun d(tag: String, msg: String) = Log.d(tag, msg)
    override fun d(tag: String, msg: String, tr: Throwable?) = Log.e(tag, msg, tr)
    override fun i(tag: String, msg: String) = Log.i(tag, msg)
    override fun i(tag: String, msg: String, tr: Throwable?) = Log.e(tag, msg, tr)
    override fun w(tag: String, msg: String) = Log.w(tag, msg)
    override fun w(tag: String, msg: String, tr: Throwable?) = Log.e(tag, msg, tr)
    override fun e(tag: String, msg: String) = Log.e(tag, msg)
    override fun e(tag: String, msg: String, tr: Throwable?) = Log.e(tag, msg, tr)

    /**
     * These are lateinit, so reading one before startup assigns it throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var app: Application
        lateinit var retrofit: Retrofit
        lateinit var gson: Gson
    }
}
