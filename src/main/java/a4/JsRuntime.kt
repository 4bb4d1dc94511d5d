package a4

/** The script runtime's shared state: `JsRuntime.b.b()` gives it, `C()` reads its current value. */
class JsRuntime {
    @Volatile
    var value: Any? = null

    fun b(): JsRuntime = this

    fun C(): Any? = value

    companion object {
        @JvmField
        val b = JsRuntime()
    }
}
