/*
 * Exercises the settings page, the account page and the adult-mode flow against the shared AppTest
 * server. Rows are found by walking the window's views for a tag that is a SettingsCheckbox with
 * the wanted CheckId. Activities the pages start are read back from Robolectric's started-activity
 * queue and built by hand from those intents. The first test flips the player core and logs out.
 * The second starts as a guest, then logs in, reads the adult setting and sets a password. Both
 * change process-wide state in UserSession, SettingPrefs and the player factory, and both end with
 * no user logged in.
 */
package com.selrevik.video.tv.page

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.app.GuidedStepSupportFragment
import app.recommend.AdultSettingManager
import app.recommend.GlobalConfigManager
import app.startup.VideoComponentsInitTask
import app.storage.SettingPrefs
import app.storage.UserSession
import com.google.android.material.tabs.TabLayout
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.tv.bean.CheckId
import com.selrevik.video.tv.bean.SettingsCheckbox
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.AccountFragment
import com.selrevik.video.tv.page.fragment.SettingsFragment
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import androidx.leanback.widget.BaseGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import testing.AppTest

/** Jobs 10 and 13: the settings rows and their states, the adult row, the account page's logout. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun playerCoreToggleAndLogout() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The settings fragment appears asynchronously, and rows can only be searched once
        // SettingsFragment has a view.
        AppTest.waitUntil { activity.supportFragmentManager.fragments.any { it is SettingsFragment && it.view != null } }

        // The player core row reads its core; a click switches the core, stores it, swaps the player manager and shows it.
        val before = VideoComponentsInitTask.useExoCore
        // Builds the expected row text from the settings_row format, the row's name and the core's
        // name, exo or ijk.
        fun shown(exo: Boolean) = activity.getString(R.string.settings_row, activity.getString(R.string.settings_player_core),
            activity.getString(if (exo) R.string.settings_core_exo else R.string.settings_core_ijk))
        // before is read from the live flag, so the test holds whichever core the app started
        // with.
        AppTest.waitUntil { row(activity, CheckId.PLAYER_CORE)?.text == shown(before) }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_clear)!!.visibility)
        // A pager may hide the page before its view exists.
        SettingsFragment().userVisibleHint = false
        // The click must flip useExoCore at once; the row text changes later, hence the wait that
        // advances the main looper by 100 ms per pass.
        row(activity, CheckId.PLAYER_CORE)!!.performClick()
        assertEquals(!before, VideoComponentsInitTask.useExoCore)
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); row(activity, CheckId.PLAYER_CORE)?.text == shown(!before) }
        // The stored player_core is 0 after switching to ijk and 1 after switching to exo; the
        // default of -1 would mean the key was never written.
        assertEquals(if (before) 0 else 1, SettingPrefs.store.getInt("player_core", -1))
        // Checks by simple class name which manager PlayerFactory now hands out:
        // DefaultPlayerManager for ijk, Exo2PlayerManager for exo.
        assertEquals(if (before) "DefaultPlayerManager" else "Exo2PlayerManager", PlayerFactory.getPlayManager().javaClass.simpleName)

        // The account page shows a logged-in user; its button logs out on the stand-in and here.
        val key = server.confirmLogin("settings-test")
        // The user is parsed from JSON with Gson, so only userId and the confirmed key are set.
        UserSession.setUserInfo(com.google.gson.Gson().fromJson("{\"userId\":7,\"key\":\"$key\"}", UserInfo::class.java))
        // Selecting position 2 of the navigation grid brings up the account page, which the next
        // wait checks by its fragment type.
        activity.findViewById<BaseGridView>(R.id.grid_nav)!!.setSelectedPosition(2)
        AppTest.waitUntil { activity.supportFragmentManager.fragments.any { it is AccountFragment && it.view != null } }
        val button = activity.findViewById<TextView>(R.id.tv_switch)!!
        AppTest.waitUntil { button.text == activity.getString(R.string.logout) }
        button.performClick()
        // Waits for the session to clear, then for the button to show the login label.
        AppTest.waitUntil { !UserSession.isLoggedIn }
        AppTest.waitUntil { button.text == activity.getString(R.string.login) }
        assertFalse(UserSession.isLoggedIn)
    }

    @Test
    fun adultRowWithNoPasswordLeadsToSettingOneThenAdultModeIsOn() {
        val server = AppTest.server
        AppTest.awaitStartup()
        // With both cat2 keys removed, no adult password is stored, so the CAT2 row later leads to
        // setting one.
        SettingPrefs.store.remove("cat2_password")
        SettingPrefs.store.remove("cat2_handle")
        UserSession.setUserInfo(null)
        // A guest's adult setting stays unknown: entering the adult channel asks for it first.
        val guestController = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        val guestHome = guestController.get()
        val tabs = guestHome.findViewById<TabLayout>(R.id.tab_layout)!!
        // Three tabs, and an adult state of -1 for the guest, must both hold before the third tab
        // is selected.
        AppTest.waitUntil { tabs.tabCount == 3 && AdultSettingManager.adultState.value == -1 }
        tabs.getTabAt(2)!!.select()
        // started throws NoSuchElementException if home never started Cat2SettingsActivity; the
        // channel extra must be the Late night channel.
        val gate = started(guestHome, Cat2SettingsActivity::class.java)
        assertEquals("Late night", gate.getParcelableExtra<Channel>("channel")!!.channelName)

        // A user's home start reads the setting (off on the server); the settings page shows it.
        val key = server.confirmLogin("settings-adult")
        UserSession.setUserInfo(UserInfo().apply { userId = 7201; this.key = key })
        val homeController = Robolectric.buildActivity(MainActivity::class.java, Intent()).setup()
        val home = homeController.get()
        // Waits until the adult state reads 0 and the global config prefs hold midnight_setting as
        // 1.
        AppTest.waitUntil { AdultSettingManager.adultState.value == 0 && GlobalConfigManager.prefs.getInt("midnight_setting", 0) == 1 }
        home.findViewById<View>(R.id.tv_settings)!!.performClick()
        // The settings page is built from the exact intent home started, so any extras home put on
        // it are kept.
        val activity = Robolectric.buildActivity(SettingsActivity::class.java, started(home, SettingsActivity::class.java)).setup().get()
        fun shown(state: Int) = activity.getString(R.string.settings_row, activity.getString(R.string.settings_adult_mode), activity.getString(state))
        AppTest.waitUntil { row(activity, CheckId.CAT2)?.text == shown(R.string.settings_off) }

        // With no password the row leads to setting one; once set, adult mode is on here and on the server.
        row(activity, CheckId.CAT2)!!.performClick()
        val intent = started(activity, Cat2PasswordActivity::class.java)
        val page = Robolectric.buildActivity(Cat2PasswordActivity::class.java, intent).setup().get()
        val fragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(page.supportFragmentManager)!!
        // Both entries get the same digits, and clicking action 3 submits them.
        fragment.findActionById(1L)!!.description = "2468"
        fragment.findActionById(2L)!!.description = "2468"
        fragment.onGuidedActionClicked(fragment.findActionById(3L)!!)
        // The server's record for the key is polled until adult is 1, after which the local state
        // must already match.
        AppTest.waitUntil { server.userOf(key)!!.adult == 1 }
        assertEquals(1, AdultSettingManager.adultState.value)
        AppTest.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); row(activity, CheckId.CAT2)?.text == shown(R.string.settings_on) }
        // Both home activities are torn down and the session cleared, so later tests start as a
        // guest.
        listOf(guestController, homeController).forEach { it.pause().stop().destroy() }
        UserSession.setUserInfo(null)
    }

    /**
     * Pulls intents from the shadow's queue until one targets the given class; intents before it
     * are discarded, and first throws if none match.
     */
    private fun started(from: Activity, type: Class<*>): Intent =
        generateSequence { shadowOf(from).nextStartedActivity }.first { it.component?.className == type.name }

    private fun row(activity: Activity, id: CheckId) =
        find(activity.window.decorView) { (it.tag as? SettingsCheckbox)?.id == id } as TextView?

    private fun find(v: View, match: (View) -> Boolean): View? {
        // Pre-order walk: a view is tested before its children, and the first match in child order
        // wins.
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }
}
