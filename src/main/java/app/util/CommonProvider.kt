/*
 * A setter hook, so an object gets its Dispatcher after it is constructed.
 */
package app.util

/** Something that takes the [Dispatcher] it works with. */
interface CommonProvider {
    fun setDispatcher(dispatcher: Dispatcher)
}
