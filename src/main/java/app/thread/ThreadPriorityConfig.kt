package app.thread

/** The thread priority (android.os.Process) that app.task.TaskRunnable sets before its work. */
class ThreadPriorityConfig(val priority: Int)
