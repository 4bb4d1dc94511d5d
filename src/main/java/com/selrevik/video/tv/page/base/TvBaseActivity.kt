package com.selrevik.video.tv.page.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.widget.ImageView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.tv.refresh.NetworkIconUpdater
import app.util.NetworkListener
import app.util.NetworkListenerRegistrar
import app.util.NetworkListenerRemover
import statistics.PageName

/**
 * Base of the TV screens: the page type for statistics, the content binding, and the network icon
 * that shows Wi-Fi, Ethernet or no network.
 */
abstract class TvBaseActivity : BaseActivity() {

    abstract fun getPageType(): PageName

    /** The screen's network icon; screens without one return null. */
    open fun getNetworkIcon(): ImageView? = null

    fun networkIcon(): ImageView? = getNetworkIcon()

    fun <T : ViewDataBinding> bindContentView(@LayoutRes layoutId: Int): T =
        DataBindingUtil.setContentView(this, layoutId)

    /** Re-reads the transports on each connectivity change (ConnectivityMonitor) and updates the icon. */
    private val networkListener = object : NetworkListener {
        override fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean) {
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            mainHandler.post(
                NetworkIconUpdater(
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true,
                    this@TvBaseActivity,
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                )
            )
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Shows the current state at once and follows later changes.
        NetworkListenerRegistrar(networkListener).invoke()
    }

    override fun onDestroy() {
        NetworkListenerRemover(networkListener).invoke(networkListener)
        super.onDestroy()
    }
}
