// PROVISIONAL: owner lead (package not assigned; written for the app.tv callbacks and SettingsFragment)
package text

object StringUtils {
    @JvmStatic fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    /** Holds at least one non-whitespace character. */
    @JvmStatic fun hasText(text: CharSequence?): Boolean = !text.isNullOrBlank()

    /** A search text is valid when it holds more than whitespace. */
    @JvmStatic fun isValid(text: String?): Boolean = hasText(text)
}
