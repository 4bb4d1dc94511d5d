/*
 * LiveData observer that forwards each changed, nullable value to its callback.
 */
package app.tv.callbacks

import androidx.lifecycle.Observer

class FilterPageObserver(val callback: (t: Any?) -> Unit): Observer<Any?> {
    override fun onChanged(t: Any?) {
        callback(t)
    }
}
