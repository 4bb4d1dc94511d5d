/*
 * Holds a task's name, thread choice and critical flag plus its successor list. A group counts
 * incoming links from next to decide when a task runs, and addNext keeps next free of repeats.
 */
package task

import startupkit.OnTaskFinishListener

/**
 * One node of a startup graph. A task runs once all the tasks before it have finished: on the main
 * thread when [mainThread] is true, else on a worker thread. [critical] tasks must finish before
 * the group's start() returns.
 */
abstract class Task(val name: String, val mainThread: Boolean, val critical: Boolean) {
    /** The tasks that wait for this one; a group rebuilds it on each build. */
    val next = ArrayList<Task>()

    abstract fun init()

    fun addNext(task: Task) {
        if (!next.contains(task)) next.add(task)
    }

    override fun toString(): String = name
}
