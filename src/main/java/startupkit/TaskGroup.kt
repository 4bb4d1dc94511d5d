/*
 * Runs a dependency graph of tasks. Builder links each added task either after the root or after
 * the tasks named in after(). start() counts how many unfinished predecessors each task has, then
 * finishes the root. Each finishing task counts down its successors and schedules those that reach
 * zero, on a shared worker pool or on the main thread. Listeners hear each task finish and the
 * project start and end, and a latch lets start() block until the critical worker tasks are done.
 */
package startupkit

import android.os.Handler
import android.os.Looper
import android.util.Log
import task.Task
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * A startup graph: [root] first, then every task once all the tasks before it have finished.
 */
class TaskGroup private constructor(private val root: Task, private val tasks: List<Task>) {
    private val taskListeners = ArrayList<OnTaskFinishListener>()
    private val projectListeners = ArrayList<OnProjectExecuteListener>()
    /**
     * Per-task count of unfinished predecessors. start() fills it before any task runs; after that
     * only the counters change.
     */
    private val waiting = HashMap<Task, AtomicInteger>()
    /**
     * Tasks not yet finished, the root not counted; reaching zero fires onProjectFinish once.
     */
    private val remaining = AtomicInteger()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun addOnTaskFinishListener(listener: OnTaskFinishListener) {
        taskListeners.add(listener)
    }

    fun addOnProjectExecuteListener(listener: OnProjectExecuteListener) {
        projectListeners.add(listener)
    }

    /** Runs the graph. Returns once every critical task has finished. */
    fun start() {
        waiting.clear()
        for (task in tasks) waiting[task] = AtomicInteger(0)
        // Example: root→A and A→B give A=1 and B=1. A successor that is not in tasks has no entry,
        // so ?. skips it.
        for (task in tasks + root) for (next in task.next) waiting[next]?.incrementAndGet()
        remaining.set(tasks.size)
        // Counts only critical worker tasks. A main-thread task posted while the main thread waits
        // below could only run after that wait.
        val critical = CountDownLatch(tasks.count { it.critical && !it.mainThread })
        projectListeners.forEach { it.onProjectStart() }
        finished(root, critical)
        // Blocks only when called on the main thread; from any other thread start() returns at
        // once while the tasks run on.
        if (Looper.myLooper() == Looper.getMainLooper()) critical.await()
    }

    private fun schedule(task: Task, critical: CountDownLatch) {
        val run = Runnable {
            try {
                task.init()
            } catch (e: Throwable) {
                // A failing task is only logged. Its latch count, listeners and successors still
                // go ahead, so the tasks after it run anyway.
                Log.e("==ALPHA==", "task ${task.name} failed", e)
            }
            if (task.critical && !task.mainThread) critical.countDown()
            taskListeners.forEach { it.onTaskFinish(task.name) }
            finished(task, critical)
        }
        when {
            !task.mainThread -> worker.execute(run)
            // When already on the main thread the task runs inline, so a chain of main-thread
            // tasks recurses inside the caller's call.
            Looper.myLooper() == Looper.getMainLooper() -> run.run()
            else -> mainHandler.post(run)
        }
    }

    private fun finished(task: Task, critical: CountDownLatch) {
        for (next in task.next) {
            if (waiting[next]?.decrementAndGet() == 0) schedule(next, critical)
        }
        // The root is excluded because remaining counts only tasks.
        if (task !== root && remaining.decrementAndGet() == 0) {
            projectListeners.forEach { it.onProjectFinish() }
        }
    }

    /**
     * Builds a group: add() a task, then after() names what it waits for. A task added without
     * after() waits for nothing, so it is linked after the root.
     */
    class Builder {
        var rootTask: Task = newRoot()
        var lastTask: Task? = null
        var positioned = false
        var group: TaskGroup? = null
        private val tasks = ArrayList<Task>()

        fun add(task: Task): Builder {
            val previous = lastTask
            // The previous task is linked after the root only now, when the next one is added, and
            // only if after() was not called for it.
            if (previous != null && !positioned) rootTask.addNext(previous)
            // Clears links left by an earlier build. A task must therefore be added before any
            // later task names it in after(), or that link is lost.
            task.next.clear()
            tasks.add(task)
            lastTask = task
            positioned = false
            // Rebuilt after every add from a copy of the list and sharing the same root, so the
            // latest group covers every task added so far.
            group = TaskGroup(rootTask, ArrayList(tasks))
            return this
        }

        fun after(task: Task): Builder {
            // Makes lastTask a successor of the given task. Calling after() several times makes it
            // wait for all of them, and addNext drops repeats.
            lastTask?.let { task.addNext(it) }
            positioned = true
            return this
        }

        fun resetBuilder() {
            // A fresh root, so groups built before the reset keep their own links.
            rootTask = newRoot()
            lastTask = null
            positioned = false
            group = null
            tasks.clear()
        }

        private fun newRoot(): Task = object : Task("==ROOT==", true, false) {
            override fun init() = Unit
        }
    }

    companion object {
        /**
         * Shared by every group; its daemon threads don't keep the JVM alive at exit.
         */
        private val worker: ExecutorService = Executors.newCachedThreadPool { r ->
            Thread(r, "startup-worker").apply { isDaemon = true }
        }
    }
}
