package app.log

import app.util.ToastUtils
import app.video.AppConfig
import com.tencent.mars.xlog.Log

/** Shows short messages to the user, and keeps them in the log. */
object Logger {
    fun toast(message: String) {
        ToastUtils.showToast(message)
    }

    fun showMessage(resId: Int) {
        toast(AppConfig.appContext.getString(resId))
    }

    fun toastLog(resId: Int) {
        val message = AppConfig.appContext.getString(resId)
        Log.i("Logger", message)
        toast(message)
    }
}
