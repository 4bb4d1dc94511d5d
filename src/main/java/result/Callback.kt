/*
 * onResult returns Any?, so each caller decides what a reply means.
 */
package result

/** Receives one result. */
interface Callback<T> {
    fun onResult(payload: T): Any?
}
