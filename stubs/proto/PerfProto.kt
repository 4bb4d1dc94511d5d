// Stand-in for Firebase Performance's protobuf-lite messages (firebase-perf is not served): plain
// messages whose builders copy the message before a write once it has been built.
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
