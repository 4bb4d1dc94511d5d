// Stand-in for Google DataTransport's synchronization guard (DataTransport is not served).
package synchronization

/** Runs a critical section under the store's lock. */
interface SynchronizationGuard {
    /**
     * Untyped here, while DataTransport's SynchronizationGuard and its CriticalSection are generic
     * in the section's result type.
     */
    fun runCriticalSection(section: CriticalSection): Any?

    fun interface CriticalSection {
        fun execute(): Any?
    }
}
