/*
 * A single switch method: true turns the state on, false turns it off.
 */
package app.view

/** A view state switched on by [app.action.ActionRunnable]. */
interface ToggleTarget {
    fun setActive(active: Boolean)
}
