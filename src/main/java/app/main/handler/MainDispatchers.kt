/*
 * Holds main-thread helpers. On first access the object tries to build a dispatcher over the main
 * looper, discards it, and ignores any failure. It keeps one Choreographer for posting frame
 * callbacks, and it builds handlers whose messages are asynchronous where the platform allows.
 */
package app.main.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainDispatchers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // Result is not kept; a failure to create the main handler is ignored
        val mainHandlerDispatcher: HandlerMainDispatcher? = try {
            AndroidHandlerDispatcher(createHandler(Looper.getMainLooper()))
        } catch (e: Throwable) {
            null
        }
    }

    fun scheduleFrame() {
        // The first call stores the instance, and later calls reuse it without calling getInstance
        // again.
        val choreographer = choreographer ?: Choreographer.getInstance()!!.also { this.choreographer = it }
        choreographer.postFrameCallback(FrameCallback())
    }

    @VisibleForTesting
    fun createHandler(looper: Looper): Handler {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the handler comes from Handler.createAsync, found by reflection and
            // invoked statically with a null receiver.
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }

        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            // The last argument, true, marks the handler's messages as asynchronous. If this
            // constructor does not exist, control falls through to a plain Handler.
            return constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-@hide version.
        }
        return Handler(looper)
    }

}
