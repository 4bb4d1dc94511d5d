// Stand-in for Firebase Performance's protobuf-lite messages (firebase-perf is not served): plain
// messages whose builders copy the message before a write once it has been built, the app process
// state and one memory reading.
package proto

data class AndroidAppInfo(var packageName: String = "", var sdkVersion: String = "", var versionName: String = "") {
    class Builder {
        var message = AndroidAppInfo()
        private var built = false

        fun prepareWrite() {
            if (built) { message = message.copy(); built = false }
        }

        fun build(): AndroidAppInfo { built = true; return message }
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
        @JvmStatic fun setPackageName(info: AndroidAppInfo, name: String) { info.packageName = name }
        /**
         * Always writes the fixed "20.0.0" here, unlike Firebase Performance, which writes the
         * version of the SDK in use.
         */
        @JvmStatic fun applySdkVersion(info: AndroidAppInfo) { info.sdkVersion = "20.0.0" }
        @JvmStatic fun setVersionName(info: AndroidAppInfo, name: String) { info.versionName = name }
    }
}

data class AppInfo(var appId: String = "", var androidInfo: AndroidAppInfo? = null) {
    class Builder {
        var message = AppInfo()
        private var built = false

        fun prepareWrite() {
            if (built) { message = message.copy(); built = false }
        }

        fun build(): AppInfo { built = true; return message }
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
        @JvmStatic fun setAppId(info: AppInfo, id: String) { info.appId = id }
        @JvmStatic fun setAndroidInfo(info: AppInfo, android: AndroidAppInfo) { info.androidInfo = android }
    }
}

/** The performance session an event belongs to. */
data class PerfSession(val sessionId: String) {
    class Builder(var sessionId: String = java.util.UUID.randomUUID().toString().replace("-", "")) {
        fun build() = PerfSession(sessionId)
    }
}

/** A trace: name, start, duration, sub-traces and the sessions it belongs to. */
data class TraceMetric(
    var name: String = "",
    var clientStartTimeUs: Long = 0L,
    var durationUs: Long = 0L,
    val subtraces: MutableList<TraceMetric> = ArrayList(),
    val perfSessions: MutableList<Any?> = ArrayList(),
) {
    class Builder {
        @JvmField var message = TraceMetric()
        private var built = false

        fun prepareWrite() {
            if (built) {
                message = message.copy(subtraces = ArrayList(message.subtraces), perfSessions = ArrayList(message.perfSessions))
                built = false
            }
        }

        fun setName(name: String): Builder { prepareWrite(); message.name = name; return this }
        fun setClientStartTimeUs(startUs: Long): Builder { prepareWrite(); message.clientStartTimeUs = startUs; return this }
        fun setDurationUs(durationUs: Long): Builder { prepareWrite(); message.durationUs = durationUs; return this }
        fun build(): TraceMetric { built = true; return message }
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
        /**
         * This writes straight into the given message, even one already built, unlike
         * protobuf-lite, whose built messages never change; the builder's copy-on-write does not
         * guard it.
         */
        @JvmStatic fun addAllSubtraces(metric: TraceMetric, subtraces: List<TraceMetric>) { metric.subtraces.addAll(subtraces) }
        @JvmStatic fun addPerfSessions(metric: TraceMetric, session: Any?) { metric.perfSessions.add(session) }
    }
}

/** Whether the app was in the foreground, the background or both while an event was recorded. */
enum class ApplicationProcessState { APPLICATION_PROCESS_STATE_UNKNOWN, FOREGROUND, BACKGROUND, FOREGROUND_BACKGROUND }

/** The app's used Java heap, in KiB, at a client time in microseconds. */
data class AndroidMemoryReading(val clientTimeUs: Long, val usedAppJavaHeapMemoryKb: Int)
