/*
 * Searches an exception's cause chain for a given type.
 */
package app.util

object ThrowableUtils {
    /** The first throwable of that type in the cause chain, starting with [throwable] itself. */
    fun <T : Throwable> findCause(type: Class<T>, throwable: Throwable?): T? {
        var current = throwable
        while (current != null) {
            if (type.isInstance(current)) return type.cast(current)
            // A throwable that names itself as its cause ends the walk instead of looping.
            current = current.cause.takeIf { it !== current }
        }
        return null
    }
}
