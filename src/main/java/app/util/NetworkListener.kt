package app.util

import androidx.annotation.AnyThread

/**
 * Called from any thread; implementations must not assume the main thread.
 */
interface NetworkListener {
    /**
     * @param isConnected 是否有可用的网络连接
     * @param isWifi 网络是否WiFi
     */
    @AnyThread
    fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean)
}
