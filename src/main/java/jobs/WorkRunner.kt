/*
 * execute runs the lambda at once, on the calling thread.
 */
package jobs

/** A piece of work posted as a Runnable and run by execute. */
class WorkRunner(private val work: () -> Unit) {
    fun execute() = work()
}
