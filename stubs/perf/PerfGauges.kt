// Stand-in for Firebase Performance's memory gauge collector and trace names (firebase-perf is not
// served).
package perf

import com.google.firebase.perf.util.Timer
import proto.AndroidMemoryReading
import java.util.concurrent.ConcurrentLinkedQueue

/** Takes one memory reading at a time; [memoryMetricReadings] keeps them. */
class MemoryGaugeCollector {
    @JvmField val memoryMetricReadings = ConcurrentLinkedQueue<AndroidMemoryReading>()

    /**
     * The reading is only returned, never added to memoryMetricReadings, unlike Firebase
     * Performance, which queues each reading.
     */
    fun syncCollectMemoryMetric(timer: Timer): AndroidMemoryReading? {
        val runtime = Runtime.getRuntime()
        val usedKb = ((runtime.totalMemory() - runtime.freeMemory()) / 1024).toInt()
        return AndroidMemoryReading(timer.getMicros(), usedKb)
    }
}

/** The names of the app-start trace and its stages. */
enum class TraceNames(private val traceName: String) {
    APP_START_TRACE_NAME("_as"),
    ON_CREATE_TRACE_NAME("_astui"),
    ON_START_TRACE_NAME("_astfd"),
    ON_RESUME_TRACE_NAME("_asti");

    override fun toString(): String = traceName
}
