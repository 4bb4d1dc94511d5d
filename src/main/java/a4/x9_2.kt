package a4

/** The script runtime's counter: `x9_2.b.b().c()` reads it. */
class x9_2 {
    @Volatile
    var count: Long = 0

    fun b(): x9_2 = this

    fun c(): Long = count

    companion object {
        @JvmField
        val b = x9_2()
    }
}
