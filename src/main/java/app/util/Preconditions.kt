/*
 * Fail-fast state checks; checkState behaves exactly like check.
 */
package app.util

object Preconditions {
    /** Throws IllegalStateException with [message] when [condition] is false. */
    fun check(condition: Boolean, message: String) {
        if (!condition) throw IllegalStateException(message)
    }

    fun checkState(condition: Boolean, message: String) = check(condition, message)
}
