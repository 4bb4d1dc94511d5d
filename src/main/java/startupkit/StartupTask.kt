/*
 * Adapts Task so subclasses implement execute(); init() is final and only forwards to it, so the
 * graph always calls execute().
 */
package startupkit

import task.Task

/** A startup task whose work is [execute]. */
abstract class StartupTask(name: String, mainThread: Boolean, critical: Boolean) : Task(name, mainThread, critical) {
    abstract fun execute()

    final override fun init() = execute()
}
