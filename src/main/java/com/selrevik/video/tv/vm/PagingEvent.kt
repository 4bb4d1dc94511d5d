/*
 * Events that list screens send to a view model's onEvent: a batch removal, its rollback when the
 * removal fails, and the start and end of a load.
 */
package com.selrevik.video.tv.vm

sealed class PagingEvent<out T> {
    class Clear<out T> : PagingEvent<T>() {
        /**
         * Every Clear equals every other Clear, and each hashes to 0, so equality stays
         * consistent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Clear<*>) return false

            return true
        }

        override fun hashCode(): Int {
            return 0
        }

        override fun toString(): String {
            return "Remove(data=null)"
        }
    }

    data class RemoveList<out T>(val data: Collection<@UnsafeVariance T>) : PagingEvent<T>()
    data class RemoveFailed<out T>(val data: Collection<@UnsafeVariance T>) : PagingEvent<T>()
    class Loading<out T> : PagingEvent<T>()
    class Loaded<out T> : PagingEvent<T>()
}
