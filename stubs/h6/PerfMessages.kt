// Stand-in for Firebase Performance's protobuf-lite messages (firebase-perf is not served), under
// the names offline.TaskRunnable and SphericalTaskRunnable use: m_2 a trace metric with its
// builder, d_2 the app process state, b_2 one memory reading.
package h6

/** A trace: name, start, duration, sub-traces and the sessions it belongs to. */
data class m_2(
    var name: String = "",
    var clientStartTimeUs: Long = 0L,
    var durationUs: Long = 0L,
    val subtraces: MutableList<m_2> = ArrayList(),
    val perfSessions: MutableList<Any?> = ArrayList(),
) {
    /** Builds one trace; [b] is the message being written, copied before a write once built. */
    class Builder {
        @JvmField var b = m_2()
        private var built = false

        fun p() {
            if (built) {
                b = b.copy(subtraces = ArrayList(b.subtraces), perfSessions = ArrayList(b.perfSessions))
                built = false
            }
        }

        fun v(name: String): Builder { p(); b.name = name; return this }
        fun r(startUs: Long): Builder { p(); b.clientStartTimeUs = startUs; return this }
        fun s(durationUs: Long): Builder { p(); b.durationUs = durationUs; return this }
        fun n(): m_2 { built = true; return b }
    }

    companion object {
        @JvmStatic fun Q() = Builder()
        @JvmStatic fun A(metric: m_2, subtraces: List<m_2>) { metric.subtraces.addAll(subtraces) }
        @JvmStatic fun C(metric: m_2, session: Any?) { metric.perfSessions.add(session) }
    }
}

enum class d_2 { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }

/** The app's used Java heap, in KiB, at a client time in microseconds. */
data class b_2(val clientTimeUs: Long, val usedAppJavaHeapMemoryKb: Int)
