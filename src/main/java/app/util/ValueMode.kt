/*
 * Always reports typed mode; nothing here can switch it.
 */
package app.util

/** Whether bundle values are stored with their own types (true) or as strings (false). */
object ValueMode {
    fun isTyped(): Boolean = true
}
