package a4

/** A script object: [j] tells whether it has its own property, [r] reads it. */
interface l_2 {
    fun j(name: String): Boolean

    fun r(name: String): Any?
}
