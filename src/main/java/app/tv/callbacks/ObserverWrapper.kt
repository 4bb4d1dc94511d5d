/*
 * Adapts a plain function into an Observer, passing each value through unchanged.
 */
package app.tv.callbacks

import androidx.lifecycle.Observer

class ObserverWrapper(val callback: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
