/*
 * Shows short toasts from any thread, running them directly on the main thread and posting them to
 * it otherwise.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import framework.Framework

object ToastUtils {
    val mainHandler = Handler(Looper.getMainLooper())

    fun show2(msg: String) {
        showToast(msg)
    }

    fun showToast(str: String?) {
        // Toasts are shown on the main thread, so callers on other threads hand the work to
        // mainHandler as a ToastMessageTask.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(ToastMessageTask(str))
        } else {
            CustomToast.makeText(Framework.contextGetter.invoke(), Toast.LENGTH_SHORT, str).show()
        }
    }
}
