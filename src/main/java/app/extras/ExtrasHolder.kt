/*
 * Declares a contract for objects holding string-keyed extra values.
 */
package app.extras

interface ExtrasHolder {
    var extras: Map<String, Any>

    fun <E> getExtra(key: String): E?

    fun putExtra(value: Any?, key: String)
}
