/*
 * Runnable that shows a short CustomToast with a custom view, placed by the given gravity and x
 * and y offsets, using the framework context at run time.
 */
package app.util

import android.view.View
import android.widget.Toast
import framework.Framework

class ViewToastTask(private val gravity: Int, private val view: View, private val xOffset: Int, private val yOffset: Int) :
    Runnable {
    private val duration: Int = Toast.LENGTH_SHORT

    override fun run() {
        val context = Framework.contextGetter.invoke()
        val toast = CustomToast(context)
        toast.setGravity(gravity, xOffset, yOffset)
        toast.view = view
        toast.duration = duration
        toast.show()
    }
}
