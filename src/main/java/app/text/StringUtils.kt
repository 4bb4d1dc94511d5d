package app.text

object StringUtils {
    fun isNotEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()
}
