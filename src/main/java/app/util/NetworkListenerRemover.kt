/*
 * Removes the listener given at construction from ConnectivityMonitor's list under the monitor's
 * lock; the argument passed to invoke is ignored.
 */
package app.util

import com.selrevik.framework.util.ConnectivityMonitor

class NetworkListenerRemover(private val listener: NetworkListener) : (NetworkListener) -> Unit {
    override fun invoke(it: NetworkListener) {
        synchronized(ConnectivityMonitor) {
            ConnectivityMonitor.listeners.remove(listener)
        }
    }
}
