/*
 * Appends names in the order tasks finish; a name finished twice is appended twice.
 */
package startupkit

/** Records each finished task in the manager. */
class FinishedTaskTracker(private val manager: StartupManager) : OnTaskFinishListener {
    override fun onTaskFinish(taskName: String) {
        manager.finishedTasks.add(taskName)
    }
}
