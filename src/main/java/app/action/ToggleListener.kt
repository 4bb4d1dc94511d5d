/*
 * Receives an on or off state through a single setter.
 */
package app.action

/** Something switched on or off by [ActionRunnable]. */
interface ToggleListener {
    fun setActive(active: Boolean)
}
