package app.recommend

/**
 * Adapts a function (a, b) -> Int to a Java Comparator implementation.
 */
internal class ComparatorAdapterB(
    private val compareFn: (Any?, Any?) -> Int
) : Comparator<Any?> {

    /**
     * Ordering rules such as consistency and symmetry come entirely from compareFn.
     */
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareFn(o1, o2)
    }
}
