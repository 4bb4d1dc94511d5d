/*
 * Gives every TV screen three shared pieces: statistics through StatisticsSink with the page type
 * as its one property, a data-binding setContentView helper, and a network icon kept current by a
 * listener registered after onCreate and removed in onDestroy. Subclasses supply getPageType and,
 * if they have one, the icon view.
 */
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
import com.selrevik.video.statistics.ActivityStatisticsObserver
import statistics.PageName
import statistics.StatisticsSink

/**
 * Base of the TV screens: the page type for statistics (each screen's page view is logged while it
 * is in front), the content binding, and the network icon that shows Wi-Fi, Ethernet or no network.
 */
abstract class TvBaseActivity : BaseActivity(), StatisticsSink {

    abstract fun getPageType(): PageName

    /**
     * For example, PageName.USER_PAGE gives {page=USER_PAGE}.
     */
    override fun getProperties() = hashMapOf("page" to getPageType().name)

    /** A screen buffers nothing: its page view is logged when it comes to the front. */
    override fun flush() {}

    /** PageName.NONE marks a screen that is not counted. */
    override fun isEnabled() = getPageType() != PageName.NONE

    /** The screen's network icon; screens without one return null. */
    open fun getNetworkIcon(): ImageView? = null

    fun networkIcon(): ImageView? = getNetworkIcon()

    /**
     * Sets the layout as the content view and returns its binding; the binding type comes from the
     * type the caller declares.
     */
    fun <T : ViewDataBinding> bindContentView(@LayoutRes layoutId: Int): T =
        DataBindingUtil.setContentView(this, layoutId)

    /** Re-reads the transports on each connectivity change (ConnectivityMonitor) and updates the icon. */
    private val networkListener = object : NetworkListener {
        override fun onNetworkChanged(isConnected: Boolean, isWifi: Boolean) {
            // The icon is chosen from the active network's transports, not from the two flags
            // passed in; with no active network both checks are false.
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val caps = cm.activeNetwork?.let { cm.getNetworkCapabilities(it) }
            // The icon view is changed from a post to mainHandler.
            mainHandler.post(
                NetworkIconUpdater(
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true,
                    this@TvBaseActivity,
                    caps?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
                )
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added in onCreate, before the first onStart.
        lifecycle.addObserver(ActivityStatisticsObserver(this))
    }

    /**
     * Runs after the subclass's onCreate has set its content view, so getNetworkIcon can return a
     * view when the first state arrives.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Shows the current state at once and follows later changes.
        NetworkListenerRegistrar(networkListener).invoke()
    }

    override fun onDestroy() {
        // Removed before super.onDestroy so no later change reaches a destroyed screen.
        NetworkListenerRemover(networkListener).invoke(networkListener)
        super.onDestroy()
    }
}
