/*
 * Callback contract whose single method signals that some work has finished.
 */
package app.callback

interface CompletionListener: BaseListener {
    fun onComplete()
}
