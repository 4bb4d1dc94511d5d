/*
 * Keeps app-wide flags for "connected" and "on Wi-Fi" and tells registered `NetworkListener`s
 * whenever either flag changes. Two sources feed these flags. A broadcast receiver re-reads both
 * through `NetworkUtils`, and `requestDefaultNetwork()` registers a callback that derives them
 * from network capabilities. Both paths go through `updateConnectivity()`, which drops updates
 * that match the stored state. `context` must be assigned before either path runs, or the
 * `lateinit` access throws.
 */
package com.selrevik.framework.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import androidx.annotation.RequiresApi
import androidx.annotation.RequiresPermission
import app.util.NetworkListener
import app.util.NetworkUtils

@SuppressLint("StaticFieldLeak")
object ConnectivityMonitor {

    /**
     * Read by the receiver and by `requestDefaultNetwork()`, so it must be assigned before either
     * is used.
     */
    lateinit var context: Context

    var isConnected = false
    var isWifi = false
    var isRegistered = false
    val listeners = arrayListOf<NetworkListener>()
    /**
     * The first `isNetworkAvailable` result becomes `isConnected` and the second becomes `isWifi`;
     * the receiver's own `context` argument is not used.
     */
    val connectivityReceiver = object : BroadcastReceiver() {
        @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
        override fun onReceive(context: Context, intent: Intent) {
            val oldConnected = NetworkUtils.isNetworkAvailable(ConnectivityMonitor.context, false)
            val newConnected = NetworkUtils.isNetworkAvailable(ConnectivityMonitor.context, true)
            updateConnectivity(oldConnected, newConnected)
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun getTransports(capabilities: NetworkCapabilities): Pair<Boolean, Boolean> {
        val isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        // Returns (connected, wifi), where connected means Wi-Fi or cellular. For example,
        // cellular alone gives (true, false).
        return Pair(isWifi || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR), isWifi)
    }

    @RequiresApi(Build.VERSION_CODES.M)
    fun requestDefaultNetwork() {
        val request: NetworkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .build()
        val cm = context.getSystemService(ConnectivityManager::class.java) as ConnectivityManager
        // Requests a network with internet capability over Wi-Fi or cellular; the callback updates
        // the flags each time the network changes.
        cm.requestNetwork(request, object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                Log.i(javaClass.simpleName, "The default network is now: $network")
                val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val capabilities = cm.getNetworkCapabilities(network)
                // When the capabilities are unavailable (null), the flags are left as they were.
                if (capabilities != null) {
                    val (old, new) = getTransports(capabilities)
                    updateConnectivity(old, new)
                }
            }

            override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
                Log.i(javaClass.simpleName, "The default network changed capabilities: $capabilities")
                val (old, new) = getTransports(capabilities)
                updateConnectivity(old, new)
            }

            override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
                // A change in link properties is only logged and does not touch the flags.
                Log.i(javaClass.simpleName, "The default network changed link properties: $linkProperties")
            }

            override fun onLost(network: Network) {
                Log.i(javaClass.simpleName, "The application no longer has a default network. The last default network was $network")
                // Losing the network always reports (false, false); listeners are notified unless
                // the flags already were (false, false).
                updateConnectivity(false, false)
            }
        })
    }

    /**
     * The first argument is stored into `isConnected` and the second into `isWifi`. With the state
     * at (true, false), a call with (true, true) logs, sets `isWifi`, and notifies with (true,
     * true). Repeating that call then returns early.
     */
    private fun updateConnectivity(oldConnected: Boolean, newConnected: Boolean) {
        if (oldConnected == isConnected && newConnected == isWifi) {
            return
        }
        Log.i(
                "ConnectivityMonitor",
                "connectivity changed, old [ $isConnected, $isWifi ], new [ $oldConnected, $newConnected ]"
        )
        isConnected = oldConnected
        isWifi = newConnected
        // Only the listener loop holds the monitor lock. Code that changes `listeners` must take
        // the same lock, or the loop may see the list change mid-iteration.
        synchronized (this) {
            for (listener in listeners) {
                listener.onNetworkChanged(isConnected, isWifi)
            }
        }
    }
}
