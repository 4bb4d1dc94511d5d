// Stand-in for Google DataTransport's client-metrics "log event dropped" record (DataTransport is
// not served).
package metrics

class LogEventDropped(@JvmField val eventsDroppedCount: Long, @JvmField val reason: Reason) {
    enum class Reason { REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR }
}
