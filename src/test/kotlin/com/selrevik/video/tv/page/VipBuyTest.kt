package com.selrevik.video.tv.page

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.storage.UserSession
import app.tv.callbacks.BooleanResultCallback
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.statistics.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import statistics.PageName
import testing.AppTest
import java.time.Duration

/** Job 12: buying VIP from the movie page. */
@RunWith(RobolectricTestRunner::class)
class VipBuyTest {
    private val results = mutableListOf<Boolean>()
    private val callback = object : BooleanResultCallback {
        override fun onResult(success: Boolean) { results += success }
    }

    /** Waits up to 1000 passes of the main looper (about 10 s of real time; the looper's own clock jumps with idleFor). */
    private fun waitFor(condition: () -> Boolean) {
        repeat(1000) { if (condition()) return; shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        assertTrue("condition not met", condition())
    }

    private fun moviePage(): PlaybackActivity {
        AppTest.server
        AppTest.awaitStartup()
        val intent = Intent(ApplicationProvider.getApplicationContext(), PlaybackActivity::class.java)
            .putExtra("show_id_code", "m1").putExtra("click_page", Page(PageName.MAIN))
        return Robolectric.buildActivity(PlaybackActivity::class.java, intent).setup().get()
    }

    @Test
    fun paidCodeReportsTrueAndClosesQrWhileExpiredCodeReportsFalse() {
        val key = AppTest.server.confirmLogin("vip-login", 7101)
        UserSession.setUserInfo(UserInfo().apply { userId = 7101; this.key = key })
        val host = moviePage()
        buyVip(host, callback)
        var started: Intent? = null
        waitFor { started = shadowOf(host).nextStartedActivity; started != null }
        assertEquals(VipBuyQrcodeActivity::class.java.name, started!!.component!!.className)
        val code = started!!.getStringExtra("key_code")!!
        val qr = Robolectric.buildActivity(VipBuyQrcodeActivity::class.java, started).setup().get()
        waitFor { qr.findViewById<android.widget.ImageView>(com.selrevik.video.tv.iyf.R.id.mImage)?.drawable != null }

        // Unpaid: the first check polls again 5 s later; paid on the next check.
        AppTest.idleFor(500)
        assertTrue(results.isEmpty())
        AppTest.server.markPaid(code)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { results == listOf(true) }
        waitFor { qr.isFinishing }

        // A second code left unpaid until its 300 s run out reports false.
        buyVip(host, callback)
        waitFor { shadowOf(host).nextStartedActivity != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        // The poll that was due answers unpaid and queues the next one, which finds the code expired.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); results == listOf(true, false) }
        UserSession.setUserInfo(null)
    }

    @Test
    fun guestIsSentToLoginFirst() {
        UserSession.setUserInfo(null)
        val host = moviePage()
        buyVip(host, callback)
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        AppTest.idleFor(300)
        assertTrue(results.isEmpty())
    }
}
