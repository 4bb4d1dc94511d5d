package a4

/** Argument checks of the script runtime. */
object p4_2 {
    @JvmStatic
    fun h(name: String, count: Int, parameters: List<*>) {
        if (parameters.size != count) {
            throw IllegalArgumentException("$name operation requires $count parameters found ${parameters.size}")
        }
    }
}
