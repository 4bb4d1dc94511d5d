package d4

/** A source of one value, read with [b]. */
interface a2_2 {
    fun b(): Any?
}
