// Stand-in for Firebase Performance's build flags (firebase-perf is not served).
package buildinfo

object PerfBuildFlags {
    /** When true the transport always logs to "FIREPERF", whatever Remote Config says. */
    @JvmField var useDefaultLogSource = false
}
