// Stand-in for a value of the script runtime that CommonUtils.callObjectFunction handles (that
// library is not served).
package script

/** A value of the script runtime; [asString] gives it as text. */
open class ScriptValue(private val text: String) {
    open fun asString(): String = text

    companion object {
        @JvmField
        val TRUE = ScriptValue("true")

        @JvmField
        val FALSE = ScriptValue("false")
    }
}
