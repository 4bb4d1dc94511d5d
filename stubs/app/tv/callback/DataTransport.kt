// Stand-in for Google DataTransport's Uploader and WorkInitializer, which R8 placed in this package
// (DataTransport is not served).
package app.tv.callback

import persistence.ClientMetricsStore
import persistence.SQLiteEventStore

/** Uploads stored events; after an upload it resets the client metrics (AnrCallback). */
class Uploader(@JvmField val clientMetricsStore: ClientMetricsStore)

/** Schedules upload work for every transport context that still has events (JavaCrashCallback). */
class WorkInitializer(@JvmField val eventStore: SQLiteEventStore, @JvmField val workScheduler: WorkScheduler) {
    fun interface WorkScheduler {
        fun schedule(transportContext: Any, attemptNumber: Int)
    }
}
