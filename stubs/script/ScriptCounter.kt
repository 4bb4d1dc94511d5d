// Stand-in for the script runtime's counter that CommonUtils' merged code reads (that library is
// not served).
package script

/** The script runtime's counter. */
class ScriptCounter {
    @Volatile
    var count: Long = 0

    companion object {
        @JvmField
        val instance = ScriptCounter()
    }
}
