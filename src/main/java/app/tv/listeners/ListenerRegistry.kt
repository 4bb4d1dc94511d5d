/*
 * Holds a process-wide map from integer keys to nullable DialogCallback entries.
 */
package app.tv.listeners

object ListenerRegistry {
    /**
     * HashMap is not synchronized, so access is safe only from one thread at a time.
     */
    val listeners = HashMap<Int, DialogCallback?>()
}
