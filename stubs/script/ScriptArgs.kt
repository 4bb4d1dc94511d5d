// Stand-in for the argument checks of the script runtime (that library is not served).
package script

/** Argument checks of the script runtime. */
object ScriptArgs {
    @JvmStatic
    fun checkCount(name: String, count: Int, parameters: List<*>) {
        if (parameters.size != count) {
            throw IllegalArgumentException("$name operation requires $count parameters found ${parameters.size}")
        }
    }
}
