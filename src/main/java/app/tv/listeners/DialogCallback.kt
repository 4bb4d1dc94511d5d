/*
 * The three events that a dialog reports to its caller: start, completion and cancel.
 */
package app.tv.listeners

import androidx.annotation.MainThread

/**
 * A dialog's buttons: cancel and the others. All three callbacks are annotated to be invoked on
 * the main thread.
 */
interface DialogCallback {
    @MainThread
    fun onStart()

    @MainThread
    fun onComplete()

    @MainThread
    fun onCancel()

}
