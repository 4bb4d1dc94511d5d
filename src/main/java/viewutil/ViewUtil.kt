/*
 * Shows a view when show is true, else hides it with GONE through visibleOrGone.
 */
package viewutil

import android.view.View
import viewext.visibleOrGone

fun View.showIf(show: Boolean) {
    visibleOrGone = show
}
