/*
 * Passes each changed LiveData value to the callback. Type 0 and every other type make exactly the
 * same call.
 */
package app.tv.callbacks

import androidx.lifecycle.Observer

internal class LiveDataDispatchObserver(
    private val type: Int,
    private val callback: (Any?) -> Unit
) : Observer<Any?> {

    override fun onChanged(parameter: Any?) {
        when (type) {
            0 -> callback(parameter)
            else -> callback(parameter)
        }
    }
}
