// Stand-in for the script runtime's value-source interface that CompatHelper and CommonUtils
// implement (that library is not served).
package script

/** A source of one value, read with [value]. */
interface ValueSource {
    fun value(): Any?
}
