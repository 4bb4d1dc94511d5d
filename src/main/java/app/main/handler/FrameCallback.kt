/*
 * A Choreographer frame callback whose doFrame ignores the frame time and does nothing.
 */
package app.main.handler

import android.view.Choreographer

/** Frame callback posted by [MainDispatchers.scheduleFrame]; it only asks for the next frame. */
class FrameCallback : Choreographer.FrameCallback {
    override fun doFrame(frameTimeNanos: Long) {
    }
}
