// Stand-in for the script runtime's shared state in the analytics library that CompatHelper's
// merged code reads (that library is not served).
package script

/** The script runtime's shared state: [value] is its current value. */
class JsRuntime {
    @Volatile
    var value: Any? = null

    companion object {
        @JvmField
        val instance = JsRuntime()
    }
}
