/*
 * Adapts a Kotlin function to a LiveData Observer and passes each changed value straight to it.
 */
package app.tv.callbacks

import androidx.lifecycle.Observer

internal class FunctionObserver(
    private val callback: (Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(parameter: Any?) {
        callback(parameter)
    }
}
