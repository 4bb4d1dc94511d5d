// Stand-in for Google DataTransport's event store and client-metrics store (DataTransport is not
// served): an in-memory store with one lock, keeping the counts of dropped events per log source.
package persistence

import metrics.LogEventDropped
import synchronization.SynchronizationGuard

interface ClientMetricsStore {
    /** The dropped-event counts per log source and reason, as recorded so far. */
    fun loadClientMetrics(): Any?

    fun resetClientMetrics()
}

class SQLiteEventStore : ClientMetricsStore, SynchronizationGuard {
    private val dropped = HashMap<String, MutableMap<LogEventDropped.Reason, Long>>()
    private val activeContexts = LinkedHashSet<Any>()

    /** A step over a query's result (the cursor), as the store runs it. */
    fun interface Function {
        fun apply(input: Any?): Any?
    }

    override fun runCriticalSection(section: SynchronizationGuard.CriticalSection): Any? =
        synchronized(this) { section.execute() }

    fun recordLogEventDropped(count: Int, reason: LogEventDropped.Reason, logSource: String) {
        synchronized(this) {
            val byReason = dropped.getOrPut(logSource) { HashMap() }
            byReason[reason] = (byReason[reason] ?: 0L) + count
        }
    }

    fun addActiveContext(context: Any) = synchronized(this) { activeContexts.add(context) }

    fun loadActiveContexts(): Iterable<Any> = synchronized(this) { activeContexts.toList() }

    /**
     * Returns a map from log source to its dropped-event records here, unlike DataTransport, whose
     * store returns one metrics object that also holds the time window and storage use.
     */
    override fun loadClientMetrics(): Any? = synchronized(this) {
        dropped.mapValues { (_, v) -> v.map { (reason, n) -> LogEventDropped(n, reason) } }
    }

    override fun resetClientMetrics() {
        synchronized(this) { dropped.clear() }
    }
}
