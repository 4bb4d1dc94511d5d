// Stand-in for Firebase Performance's trace names (firebase-perf is not served), under the name
// offline.TaskRunnable uses.
package g6

enum class c(private val traceName: String) {
    APP_START_TRACE_NAME("_as"),
    ON_CREATE_TRACE_NAME("_astui"),
    ON_START_TRACE_NAME("_astfd"),
    ON_RESUME_TRACE_NAME("_asti");

    override fun toString(): String = traceName
}
