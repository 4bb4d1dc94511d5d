/*
 * Reads true only for VISIBLE, so INVISIBLE reads as false; setting false gives GONE.
 */
package viewext

import android.view.View

/** VISIBLE when true, GONE when false. */
var View.visibleOrGone: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.GONE
    }
