package com.selrevik.video.tv.page

import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.recommend.AdultSettingManager
import app.recommend.GlobalConfigManager
import app.recommend.reportUpdateIncrement
import app.tv.callbacks.AdIntentCheck
import app.tv.callbacks.GlobalConfigHandler
import app.tv.callbacks.MainStartupCoroutine
import app.tv.callbacks.MainUserCoroutine
import app.tv.callbacks.UserCountStatisticsTask
import app.video.AppConfig
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity
import com.selrevik.video.tv.page.fragment.HomeFragment
import kotlinx.coroutines.launch
import statistics.PageName
import update.check.UpdateChecker

/**
 * The home screen host: the home fragment, the update and APK-install watchers, the login refresh,
 * the global config (first notice), the user-count statistics and the network icon.
 */
class MainActivity : TvBaseActivity() {
    override fun getPageType() = PageName.MAIN

    override fun getNetworkIcon(): ImageView? = findViewById(R.id.iv_network)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_content, HomeFragment()).commitAllowingStateLoss()
        }
        AdIntentCheck(intent, this).check()
        lifecycleScope.launch { with(MainStartupCoroutine(this@MainActivity)) { invoke() } }
        UpdateChecker.startCheck()
        // A version's first start reports the installed update once (reportUpdateIncrement stores the reported code).
        if (GlobalConfigManager.prefs.getInt("update_incr", 0) != AppConfig.versionCode) lifecycleScope.launch { reportUpdateIncrement() }
        lifecycleScope.launch { MainUserCoroutine(this@MainActivity).invoke() }
        // The adult setting, unknown (-1) until read: the stored value, or the server's for a user.
        lifecycleScope.launch { AdultSettingManager.fetchAdultSetting() }
        lifecycleScope.launch { runCatching { UserCountStatisticsTask(this@MainActivity).run() } }
        GlobalConfigManager.globalConfigLiveData.observe(this, GlobalConfigHandler(this))
        lifecycleScope.launch { GlobalConfigManager.refreshGlobalConfig() }
    }

    companion object {
        /** A login or logout changes what the config holds for this user: fetch it again. */
        @JvmStatic
        fun refreshOnLogin(activity: MainActivity) {
            activity.lifecycleScope.launch { GlobalConfigManager.refreshGlobalConfig() }
        }
    }
}
