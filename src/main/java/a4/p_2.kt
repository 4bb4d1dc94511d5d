package a4

/** A value of the script runtime; [g] gives it as text. [U] and [V] are true and false. */
open class p_2(private val text: String) {
    open fun g(): String = text

    companion object {
        @JvmField
        val U = p_2("true")

        @JvmField
        val V = p_2("false")
    }
}
