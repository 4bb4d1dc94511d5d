package a4

/** A call node of the script runtime: [a] is the name of the called function. */
class t_2(@JvmField val a: String)
