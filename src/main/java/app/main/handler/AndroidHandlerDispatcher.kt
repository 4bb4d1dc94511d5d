/*
 * A coroutine dispatcher that posts work to an Android Handler. The normal form always posts. Its
 * immediate form is built lazily once and runs work inline when already on the handler's looper.
 * Delays use postDelayed, and cancelling the waiting coroutine hands the posted runnable to
 * HandlerCancelAction.
 */
package app.main.handler

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Runs coroutines on [handler]'s looper; the immediate form skips the post when already there.
 */
class AndroidHandlerDispatcher(
    val handler: Handler,
    private val invokeImmediately: Boolean = false,
) : HandlerMainDispatcher() {

    override val immediate: MainCoroutineDispatcher by lazy {
        if (invokeImmediately) this else AndroidHandlerDispatcher(handler, true)
    }

    /**
     * For example, the immediate form called on the handler's own thread returns false, so the
     * block runs at once.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { with(continuation) { resumeUndispatched(Unit) } }
        // Capping the delay at half of Long.MAX_VALUE keeps the uptime plus delay that postDelayed
        // computes from overflowing.
        handler.postDelayed(block, timeMillis.coerceAtMost(Long.MAX_VALUE / 2))
        continuation.invokeOnCancellation(HandlerCancelAction(this, block))
    }

}
