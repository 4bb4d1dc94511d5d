/*
 * Checks start-up as the launcher reaches it: the splash fetching the identity and opening home,
 * the retry dialog when the backend is out of reach, a cached splash ad with its countdown, ads
 * whose art cannot be stored, the home tabs and rows, the retry on the home page, and the network
 * icon. Several tests reset GlobalConfigManager's shared state or the tv.api.base property first,
 * because those singletons outlive a single activity. Timers on the splash run on the main
 * looper's clock, so the waits there advance it in 100 ms steps. texts collects the visible text
 * of a view tree for the checks on the home rows.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.ViewPager
import app.recommend.GlobalConfigManager
import com.selrevik.video.tv.databinding.FragmentHomeRecommendBinding
import java.io.File
import java.net.ServerSocket
import java.time.Duration
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.selrevik.framework.util.ConnectivityMonitor
import com.selrevik.video.tv.TvApplication
import com.selrevik.video.tv.iyf.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import app.video.StoragePaths
import kotlinx.coroutines.runBlocking
import startupkit.StartupManager
import testing.AppTest

/** Jobs 4, 5 and 17 from the launcher: splash to home, the home tabs and rows, the network icon. */
@RunWith(RobolectricTestRunner::class)
class HomeStartTest {

    private fun texts(view: View): List<String> = when {
        // A hidden view adds nothing, and neither do its children.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        // Children are read in order, depth first, so the list follows the layout's order.
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun splashFetchesTheIdentityThenOpensTheHomeScreen() {
        AppTest.server
        AppTest.awaitStartup()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash's own delays (the logo's second, an ad's countdown) run on the main looper's clock.
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); splash.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // By the time the splash finishes, a non-empty identity is stored in the global prefs.
        assertTrue(GlobalConfigManager.prefs.getString("identity", "")!!.isNotEmpty())
    }

    @Test
    fun splashWithTheBackendOutOfReachAsksTheUserAfterItsRetries() {
        AppTest.awaitStartup()
        // ServerSocket(0) takes a free local port and the socket closes at once, so nothing
        // listens there and every request fails to connect.
        System.setProperty("tv.api.base", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Waits until the splash starts anything at all; after the retries, that is the error
        // dialog and not home.
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); shadowOf(splash).peekNextStartedActivity() != null }
        val dialog = shadowOf(splash).nextStartedActivity
        assertEquals(AlertDialog::class.java.name, dialog.component!!.className)
        // The message travels inside a bundle extra, under AlertDialog's own keys.
        assertEquals(splash.getString(R.string.error_to_init), dialog.getBundleExtra(AlertDialog.BUNDLE)?.getString(AlertDialog.MESSAGE))
    }

    @Test
    fun aCachedSplashAdShowsWithItsCountdownAndCanBeSkipped() {
        AppTest.server
        AppTest.awaitStartup()
        // A first run's home screen fetches the global config, which caches the popup ad's art.
        val home = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        // Waits for the config fetch to fill the popup ads, which is when the art gets cached.
        AppTest.waitUntil { GlobalConfigManager.popupAds.isNotEmpty() }
        home.pause().stop().destroy()
        // single() also checks that exactly one popup ad was served.
        val served = GlobalConfigManager.popupAds.single()
        // A new process: the art on disk, no ads known and the config not fetched yet.
        GlobalConfigManager.popupAds.clear()
        GlobalConfigManager.globalConfigLiveData.value = null
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val countdown = splash.findViewById<TextView>(R.id.tv_countdown)!!
        // The ad appears on its own, without the main looper being advanced.
        AppTest.waitUntil { countdown.visibility == View.VISIBLE }
        val art = splash.findViewById<ImageView>(R.id.iv_ad)!!
        assertEquals(View.VISIBLE, art.visibility)
        // The picture is the cached art, as the config measured it.
        assertEquals(served.imgWidth, (art.drawable as BitmapDrawable).bitmap.width)
        // The countdown starts at 5 and has not ticked yet.
        assertTrue(countdown.text.endsWith("5"))
        // A click on the countdown skips the ad and finishes the splash at once, with no wait.
        countdown.performClick()
        assertTrue(splash.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // Clicking the ad instead hands it to the main screen.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val ad = again.findViewById<ImageView>(R.id.iv_ad)!!
        AppTest.waitUntil { ad.visibility == View.VISIBLE }
        ad.performClick()
        AppTest.waitUntil { again.isFinishing }
        val next = shadowOf(again).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // ad_item carries the clicked ad on to MainActivity.
        assertTrue(next.hasExtra("ad_item"))
    }

    @Test
    fun popupAdsWhoseArtCannotBeStoredAreNeitherSavedNorShown() {
        AppTest.server
        AppTest.awaitStartup()
        // A file stands where the ads' folder goes, so the art can be neither listed nor written.
        val dir = File(StoragePaths.adsPopupDir).apply { deleteRecursively(); writeText("") }
        // Clears the cached config, the popup flag and the saved popup ad, so that only this
        // refresh can set them.
        GlobalConfigManager.globalConfigLiveData.value = null
        GlobalConfigManager.popupVisible.value = false
        GlobalConfigManager.prefs.remove("popup_ad")
        try {
            // The refresh runs on the test thread; idleFor then lets its follow-up work finish.
            runBlocking { GlobalConfigManager.refreshGlobalConfig() }
            AppTest.idleFor(1000)
            // The config itself succeeds, but with no place for the art the popup stays hidden and
            // nothing is saved under popup_ad.
            assertTrue(GlobalConfigManager.globalConfigLiveData.value!!.isSucceed)
            assertFalse(GlobalConfigManager.popupVisible.value)
            assertEquals("", GlobalConfigManager.prefs.getString("popup_ad", ""))
        } finally {
            // Deletes the empty file so that later tests can create the folder again.
            dir.delete()
            GlobalConfigManager.globalConfigLiveData.value = null
        }
    }

    @Test
    fun homeShowsTheServedChannelsAsTabsAndEachChannelsRows() {
        AppTest.server
        AppTest.awaitStartup()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)!!
        // Three served channels become three tabs; the wait covers the asynchronous load.
        AppTest.waitUntil { tabs.tabCount == 3 }
        assertEquals(listOf("Movies", "Series", "Late night"), (0 until 3).map { tabs.getTabAt(it)!!.text.toString() })
        val root = main.window.decorView
        // The first channel's rows appear without any tab being chosen.
        AppTest.waitUntil { "New films" in texts(root) }
        assertTrue("Harbour Lights" in texts(root))
        // Selecting the second tab moves the ViewPager to page 1 and shows that channel's rows.
        tabs.getTabAt(1)!!.select()
        AppTest.waitUntil { "Watch tonight" in texts(root) }
        assertEquals(1, main.findViewById<ViewPager>(R.id.view_pager)!!.currentItem)
    }

    @Test
    fun channelsThatFailToLoadOfferARetryThatLoadsThem() {
        AppTest.awaitStartup()
        // The backend is out of reach: a local port that nothing listens on.
        System.setProperty("tv.api.base", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        // The loading view of the binding attached to home_recommend, read through DataBinding.
        val loading = (ViewDataBinding.getBinding(main.findViewById<View>(R.id.home_recommend)!!) as FragmentHomeRecommendBinding).loadingView
        // A binding's first pass, before any page is set, leaves its loading view as it is.
        FragmentHomeRecommendBinding.bind(main.layoutInflater.inflate(R.layout.fragment_home_recommend, null)).executePendingBindings()
        // The failed load must leave the loading view showing, with its retry button visible.
        AppTest.waitUntil { loading.visibility == View.VISIBLE && loading.stateView.retryButton.visibility == View.VISIBLE }
        // The value is not used; the access alone, made before the retry, lets the retried request
        // succeed where the first one failed.
        AppTest.server
        loading.stateView.retryButton.performClick()
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)!!
        // Success means three tabs and the loading view gone.
        AppTest.waitUntil { tabs.tabCount == 3 && loading.visibility == View.GONE }
    }

    @Test
    fun aConnectionChangeReachesTheNetworkIcon() {
        AppTest.server
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        AppTest.awaitStartup()
        // Start once more as a fresh process would, so the monitor registers with this test's system.
        ConnectivityMonitor.isRegistered = false
        StartupManager.instance = StartupManager(app)
        app.onCreate()
        AppTest.awaitStartup()
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup().get()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // single() checks that exactly one network callback is registered; the test then calls it
        // by hand.
        val callback = shadowOf(cm).networkCallbacks.single()
        val icon = main.findViewById<ImageView>(R.id.iv_network)!!
        fun caps(transport: Int) = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }

        // The capabilities are set before onLost, so whatever is read while the loss is handled
        // reports ethernet.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps(NetworkCapabilities.TRANSPORT_ETHERNET))
        callback.onLost(cm.activeNetwork!!)
        AppTest.idleFor(50)
        assertEquals(R.drawable.ethernet, shadowOf(icon.drawable).createdFromResId)

        val wifi = caps(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, wifi)
        // This time the new capabilities also go to the callback directly.
        callback.onCapabilitiesChanged(cm.activeNetwork!!, wifi)
        AppTest.idleFor(50)
        assertTrue(ConnectivityMonitor.isConnected && ConnectivityMonitor.isWifi)
        assertEquals(R.drawable.wifi, shadowOf(icon.drawable).createdFromResId)
    }
}
