package d4

/** Shared list of the script runtime. */
object c2_2 {
    @JvmField
    val a: ArrayList<Any?> = ArrayList()
}
