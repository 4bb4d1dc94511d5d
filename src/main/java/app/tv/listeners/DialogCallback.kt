package app.tv.listeners

import androidx.annotation.MainThread

/**
 * All three callbacks are annotated to be invoked on the main thread.
 */
interface ProgressCallback {
    @MainThread
    fun onStart()

    @MainThread
    fun onComplete()

    @MainThread
    fun onCancel()

}
