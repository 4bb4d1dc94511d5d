package a4

/** A script function, called with its scope and arguments. */
interface j_2 {
    fun b(scope: v3_2, parameters: List<p_2>): p_2
}
