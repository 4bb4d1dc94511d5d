/*
 * Kotlin == calls equals, and two nulls compare equal.
 */
package compare

object ObjectCompare {
    fun isEqual(a: Any?, b: Any?): Boolean = a == b
}
