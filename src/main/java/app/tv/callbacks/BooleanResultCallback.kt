/*
 * Reports one success flag to a listener on the main thread.
 */
package app.tv.callbacks

import androidx.annotation.MainThread

interface BooleanResultCallback {
    @MainThread
    fun onResult(success: Boolean)
}
