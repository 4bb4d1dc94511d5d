package a4

/** A script scope: [b] evaluates a value in it. */
open class v3_2 {
    open fun b(value: p_2): p_2 = value
}
