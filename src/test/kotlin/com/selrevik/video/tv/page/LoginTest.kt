/*
 * Checks the QR login: the page's view model holds a login code, the test server confirms that
 * code as a scanning phone would, and the page's polling then stores the user's key and finishes.
 * tick advances the main looper by one poll period and then lets the network reply arrive.
 */
package com.selrevik.video.tv.page

import app.storage.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import java.time.Duration

/** Job 11: the login page shows a QR; once the phone confirms the code, the user is stored. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @Test
    fun scannedCodeStoresTheUserAndClosesThePage() {
        val server = AppTest.server
        AppTest.awaitStartup()
        UserSession.setUserInfo(null)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val code = activity.viewModel.loginCode
        assertNotNull(code)
        tick()
        // One poll before the confirmation must leave the user logged out and the page open.
        assertTrue(!UserSession.isLoggedIn && !activity.isFinishing)
        val key = server.confirmLogin(code!!)
        // Each check runs one more poll, so the confirmed answer is picked up.
        AppTest.waitUntil { tick(); activity.isFinishing }
        assertEquals(key, UserSession.userKey)
    }

    /** The page polls every 3 s: let that time pass, then let the answer arrive. */
    private fun tick() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        AppTest.idleFor(300)
    }
}
