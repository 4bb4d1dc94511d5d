package app.tv.callbacks

import androidx.lifecycle.Observer

// Shared by the MainActivity (kind 0) and HomeFragment observers.
class SwitchObserver(
    val kind: Int,
    val callback: (Any?) -> Unit
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // Both kinds forward the value the same way; kind only tells the callers apart.
        when (kind) {
            0 -> {
                callback(value)
            }

            else -> {
                callback(value)
            }
        }
    }
}
