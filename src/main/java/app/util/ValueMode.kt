// PROVISIONAL: owner lead
package app.util

/** How app.support.CompatHelper stores Bundle values: typed (getBoolean, getInt, getString ...). */
object ValueMode {
    fun isTyped(): Boolean = true
}
