package com.selrevik.video.tv.page

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.startup.VideoComponentsInitTask
import app.storage.SettingPrefs
import app.storage.UserSession
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.tv.bean.CheckId
import com.selrevik.video.tv.bean.SettingsCheckbox
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.AccountFragment
import com.selrevik.video.tv.page.fragment.SettingsFragment
import androidx.leanback.widget.BaseGridView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import testing.AppTest

/** Job 10: the settings page switches the player core; the account page logs the user out. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @Test
    fun playerCoreToggleAndLogout() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        AppTest.waitUntil { activity.supportFragmentManager.fragments.any { it is SettingsFragment && it.view != null } }

        // The player core row switches the core, stores it, and swaps the player manager.
        val before = VideoComponentsInitTask.useExoCore
        AppTest.waitUntil { find(activity.window.decorView) { (it.tag as? SettingsCheckbox)?.id == CheckId.PLAYER_CORE } != null }
        find(activity.window.decorView) { (it.tag as? SettingsCheckbox)?.id == CheckId.PLAYER_CORE }!!.performClick()
        assertEquals(!before, VideoComponentsInitTask.useExoCore)
        assertEquals(if (before) 0 else 1, SettingPrefs.store.getInt("player_core", -1))
        assertEquals(if (before) "DefaultPlayerManager" else "Exo2PlayerManager", com.google.gson.internal.g_2.c?.simpleName)

        // The account page shows a logged-in user; its button logs out on the stand-in and here.
        val key = server.confirmLogin("settings-test")
        UserSession.setUserInfo(com.google.gson.Gson().fromJson("{\"userId\":7,\"key\":\"$key\"}", UserInfo::class.java))
        activity.findViewById<BaseGridView>(R.id.grid_nav)!!.setSelectedPosition(2)
        AppTest.waitUntil { activity.supportFragmentManager.fragments.any { it is AccountFragment && it.view != null } }
        val button = activity.findViewById<TextView>(R.id.tv_switch)!!
        AppTest.waitUntil { button.text == activity.getString(R.string.logout) }
        button.performClick()
        AppTest.waitUntil { !UserSession.isLoggedIn }
        AppTest.waitUntil { button.text == activity.getString(R.string.login) }
        assertFalse(UserSession.isLoggedIn)
    }

    private fun find(v: View, match: (View) -> Boolean): View? {
        if (match(v)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }
}
