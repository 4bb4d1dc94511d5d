/*
 * Exposes one shared ContextGetter, created when the holder object is first accessed.
 */
package app.util

object AppContextHolder {
    val instance: ContextGetter = ContextGetter()

    class ContextGetter
}
