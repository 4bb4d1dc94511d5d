/*
 * Adds a listener to ConnectivityMonitor's list under the monitor's lock. It then reports the
 * current connection and Wi-Fi state to that listener at once and returns it.
 */
package app.util

import com.selrevik.framework.util.ConnectivityMonitor

class NetworkListenerRegistrar(
    private val listener: NetworkListener,
) : () -> NetworkListener {
    override fun invoke(): NetworkListener {
        synchronized(ConnectivityMonitor){
            ConnectivityMonitor.listeners.add(listener)
        }
        listener.onNetworkChanged(ConnectivityMonitor.isConnected, ConnectivityMonitor.isWifi)
        return listener
    }

}
