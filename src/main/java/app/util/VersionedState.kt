/*
 * Holds a value in a MutableStateFlow, paired with a counter that rises on each assignment.
 * Because StateFlow skips a value equal to the current one, the counter lets an equal value still
 * emit. valueFlow unwraps every pair to its value, and nonNullFlow does the same but drops nulls.
 * Both wrap the same state, so a collector first gets the current value and then later
 * assignments, although StateFlow may merge rapid ones.
 */
package app.util

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow

class VersionedState<T>(value: T) {
    // 版本号随每次赋值递增，使相同的值也会重新发射
    private val state = MutableStateFlow(Int.MIN_VALUE to value)
    /**
     * The casts are unchecked because the wrapper flows are untyped, but they only pass on values
     * stored as T.
     */
    @Suppress("UNCHECKED_CAST")
    val nonNullFlow = NonNullFlow(state) as Flow<T & Any>
    @Suppress("UNCHECKED_CAST")
    val valueFlow = ValueFlow(state) as Flow<T>

    class ValueFlow(private val upstream: Flow<Pair<Int, *>>) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            upstream.collect(ValueCollector(collector))
        }

        private class ValueCollector(private val downstream: FlowCollector<Any?>) :
            FlowCollector<Pair<Int, *>> {
            override suspend fun emit(value: Pair<Int, *>) {
                downstream.emit(value.second)
            }
        }
    }

    class NonNullFlow(private val upstream: Flow<Pair<Int, *>>) : Flow<Any> {
        override suspend fun collect(collector: FlowCollector<Any>) {
            upstream.collect(NonNullCollector(collector))
        }

        private class NonNullCollector(private val downstream: FlowCollector<Any>) :
            FlowCollector<Pair<Int, *>> {
            override suspend fun emit(value: Pair<Int, *>) {
                // Nulls are dropped here, so nonNullFlow emits nothing while the state holds null.
                value.second?.let {
                    downstream.emit(it)
                }
            }
        }
    }

    var value: T
        set(value) {
            // A new counter comes from the current pair. The first assignment stores Int.MIN_VALUE
            // + 1 with the value, so that pair differs from the initial one even if the value is
            // equal.
            state.value = state.value.first + 1 to (value)
        }
        get() {
            // The unchecked cast holds because only T values are stored, by the constructor and
            // the setter.
            @Suppress("UNCHECKED_CAST")
            return state.value.second as T
        }
}
