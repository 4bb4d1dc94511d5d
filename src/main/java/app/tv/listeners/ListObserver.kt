/*
 * Adapts a plain callback to a LiveData Observer by passing each emitted value through unchanged.
 */
package app.tv.listeners

import androidx.lifecycle.Observer

class ListObserver(
    private val kind: Int,
    private val callback: (Any?) -> Unit,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        // Both kind branches call the callback the same way with the raw value.
        when (kind) {
            0 -> { // from Favorites
                callback(value)
            }
            else -> { // from Histories
                callback(value)
            }
        }
    }
}
