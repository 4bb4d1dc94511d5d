/*
 * Drives the password page in both modes against AppTest's server, with a logged-in session.
 * Settings mode stores a password, and verify mode turns adult mode on both in AdultSettingManager
 * and in the server's stored settings. The test then points the API at a closed port and checks
 * that turning adult mode off is rolled back.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.text.InputType
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.test.core.app.ApplicationProvider
import app.network.SettingsApi
import app.network.ApiClient
import app.recommend.AdultSettingManager
import app.storage.SettingPrefs
import app.storage.UserSession
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.tv.TvApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.AppTest
import java.net.ServerSocket

/** Job 13: a password is set, then verifying it turns adult mode on here and on the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AdultModeTest {

    @Test
    fun setPasswordThenVerifyTurnsAdultModeOn() {
        val server = AppTest.server
        AppTest.awaitStartup()
        val app = ApplicationProvider.getApplicationContext<TvApplication>()
        // The server confirms a login and returns its key; Gson builds the user with id 8 and that
        // key.
        val key = server.confirmLogin("adult-test")
        UserSession.setUserInfo(com.google.gson.Gson().fromJson("{\"userId\":8,\"key\":\"$key\"}", UserInfo::class.java))

        // Settings mode: two fields that differ are refused; two equal ones store the password.
        enter(app, settings = true, "1234", "9999")
        assertTrue(ShadowToast.getTextOfLatestToast().isNotEmpty())
        enter(app, settings = true, "1234", "1234")
        // Verify mode: a wrong one changes nothing; the right one turns adult mode on.
        val before = AdultSettingManager.adultState.value
        enter(app, settings = false, "0000")
        assertEquals(before, AdultSettingManager.adultState.value)
        enter(app, settings = false, "1234")
        // The change arrives asynchronously, so the test polls first, then idles 500 ms and checks
        // that it still holds.
        AppTest.waitUntil { AdultSettingManager.adultState.value == 1 }
        AppTest.idleFor(500)
        assertEquals(1, AdultSettingManager.adultState.value)
        // Reads the setting back through the app's own Retrofit client.
        val stored = runBlocking { ApiClient.retrofit.create(SettingsApi::class.java).getSettings() }
        assertEquals(1, stored.adult)

        // With the backend out of reach, turning it off is undone here and in the stored setting.
        System.setProperty("tv.api.base", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        runBlocking { AdultSettingManager.setAdultMode(false) }
        assertEquals(1, AdultSettingManager.adultState.value)
        assertEquals(1, SettingPrefs.cat2Handle)
        AppTest.server
    }

    private fun enter(app: TvApplication, settings: Boolean, vararg passwords: String) {
        // args_settings picks settings mode, filled with two passwords, or verify mode, filled
        // with one.
        val intent = Intent(app, Cat2PasswordActivity::class.java).putExtra("args_title", "t").putExtra("args_desc", "d")
            .putExtra("args_open", true).putExtra("args_settings", settings)
        val page = Robolectric.buildActivity(Cat2PasswordActivity::class.java, intent).setup().get()
        val fragment = GuidedStepSupportFragment.getCurrentGuidedStepSupportFragment(page.supportFragmentManager)!!
        // Field ids start at 1, so the passwords "1234" and "9999" go to actions 1 and 2.
        passwords.forEachIndexed { i, p -> fragment.findActionById(i + 1L)!!.description = p }
        // The password fields mask what is typed.
        assertEquals(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, fragment.findActionById(1L)!!.descriptionEditInputType)
        // Action 3 is clicked as the submit; 300 ms of idling lets the page react.
        fragment.onGuidedActionClicked(fragment.findActionById(3L)!!)
        AppTest.idleFor(300)
    }
}
