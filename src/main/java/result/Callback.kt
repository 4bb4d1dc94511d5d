// PROVISIONAL: owner lead (package not assigned; written for app.tv callbacks)
package result

/** Receives one result. */
interface Callback<T> {
    fun onResult(payload: T): Any?
}
