/*
 * Runnable that shows a short CustomToast with the given message, using the framework context at
 * run time.
 */
package app.util

import android.widget.Toast
import framework.Framework

class ToastMessageTask(private val message: String?) : Runnable {
    private val duration: Int = Toast.LENGTH_SHORT

    override fun run() {
        CustomToast.makeText(Framework.contextGetter.invoke(), duration, message).show()
    }
}
