/*
 * LiveData observer that hands each changed value to its callback.
 */
package app.tv.callbacks

import androidx.lifecycle.Observer

// Shared by the MainActivity (kind 0) and HomeFragment observers.
class SwitchObserver(val type: Int, val callback: (t: Any?) -> Unit): Observer<Any?> {
    override fun onChanged(t: Any?) {
        // All four branches call the callback the same way, so type does not change what happens.
        when (type) {
            0 -> {
                callback(t)
            }
            1 -> { callback(t) }
            2 -> { callback(t) }
            else -> {
                callback(t)
            }
        }
    }
}
