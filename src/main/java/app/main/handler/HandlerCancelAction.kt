/*
 * Removes the runnable from the dispatcher's handler when invoked, whatever the cause.
 */
package app.main.handler

class HandlerCancelAction(
    val dispatcher: AndroidHandlerDispatcher,
    val block: Runnable
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        dispatcher.handler.removeCallbacks(block)
    }
}
