/*
 * Text checks that accept null, which counts as empty. "  " is not empty, but it has no text.
 */
package app.util

object StringUtils {
    fun isEmpty(text: CharSequence?): Boolean = text.isNullOrEmpty()

    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** Text with at least one character that is not white space. */
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    fun isValid(text: CharSequence?): Boolean = hasText(text)

    /**
     * The == operator calls equals, and two nulls count as equal.
     */
    fun areEqual(a: Any?, b: Any?): Boolean = a == b
}
