/*
 * Reports whether the device has a usable network, and can require that network to be Wi-Fi.
 */
package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build

object NetworkUtils {
    @SuppressLint("MissingPermission", "WrongConstant")
    fun isNetworkAvailable(context: Context, wifiOnly: Boolean): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // On API 23 and later, the active network's transports decide: Wi-Fi always counts, and
        // cellular counts unless wifiOnly is set.
        if (Build.VERSION.SDK_INT >= 23) {
            val network: Network = connectivityManager.activeNetwork ?: return false
            val capabilities: NetworkCapabilities = try {
                connectivityManager.getNetworkCapabilities(network)
            } catch (e: Exception) {
                // An exception while reading capabilities counts as no network.
                return false
            } ?: return false
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                if (wifiOnly) {
                    return false
                }
                return true
            }
        }
        // Reached on versions before 23, and on newer ones when the active network is neither
        // Wi-Fi nor cellular, for example Ethernet; the older NetworkInfo then decides.
        val info: NetworkInfo = connectivityManager.activeNetworkInfo ?: return false
        // With wifiOnly, only a connected Wi-Fi network counts; otherwise any connected network
        // does. For example, connected mobile data with wifiOnly true returns false.
        if (wifiOnly) {
            if (info.type == ConnectivityManager.TYPE_WIFI && info.isConnected) {
                return true
            }
        } else if (info.isConnected) {
            return true
        }
        return false
    }
}
