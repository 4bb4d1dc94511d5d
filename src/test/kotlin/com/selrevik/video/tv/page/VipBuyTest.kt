/*
 * Tests buying VIP from the movie page. buyVip either sends a guest to login or starts a QR page
 * that carries a trade code. The QR page polls the test server for that trade, and the callback
 * receives true once the trade is paid or false once the code expires. Each result is appended to
 * a list, so the tests check how many results arrived and in what order. Every test builds the
 * playback page for show m1 through moviePage, and the logged-in tests set a user with a confirmed
 * key and clear it at the end.
 */
package com.selrevik.video.tv.page

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.storage.UserSession
import app.tv.callbacks.BooleanResultCallback
import com.selrevik.video.bean.parcel.PlayInfo
import com.selrevik.video.bean.parcel.UserInfo
import com.selrevik.video.statistics.Page
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import statistics.PageName
import testing.AppTest
import java.time.Duration

/** Job 12: buying VIP from the movie page (a tall window, so that the page lays out every row). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1600dp-h4000dp")
class VipBuyTest {
    /**
     * A list rather than a flag, so a duplicate or missing report shows up as a different list.
     */
    private val results = mutableListOf<Boolean>()
    private val callback = object : BooleanResultCallback {
        override fun onResult(success: Boolean) { results += success }
    }

    /** Waits up to 1000 passes of the main looper (about 10 s of real time; the looper's own clock jumps with idleFor). */
    private fun waitFor(condition: () -> Boolean) {
        // Each pass runs the tasks due on the main looper and then sleeps 10 ms so background work
        // can post back; the final assert fails the test on timeout.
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
        // buyVip may start the QR page only after asynchronous work, so the queue is polled; the
        // first started intent is kept.
        waitFor { started = shadowOf(host).nextStartedActivity; started != null }
        assertEquals(VipBuyQrcodeActivity::class.java.name, started!!.component!!.className)
        // key_code is the trade code that the server later marks as paid.
        val code = started!!.getStringExtra("key_code")!!
        val qr = Robolectric.buildActivity(VipBuyQrcodeActivity::class.java, started).setup().get()
        waitFor { qr.findViewById<android.widget.ImageView>(com.selrevik.video.tv.iyf.R.id.mImage)?.drawable != null }
        // A QR page started without its URL, or without its trade code, closes at once.
        for (extra in listOf("key_url", "key_code")) {
            // Intent(started) copies the extras, so each case removes one extra and keeps the
            // other.
            assertTrue(Robolectric.buildActivity(VipBuyQrcodeActivity::class.java, Intent(started).apply { removeExtra(extra) }).setup().get().isFinishing)
        }

        // Unpaid: the first check polls again 5 s later; paid on the next check.
        AppTest.idleFor(500)
        // While the code is unpaid, no result may be reported in the first 500 ms.
        assertTrue(results.isEmpty())
        AppTest.server.markPaid(code)
        // Advancing the looper's clock by 5 s brings the next poll due, and that poll now finds
        // the code paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { results == listOf(true) }
        // A paid trade must also close the QR page.
        waitFor { qr.isFinishing }

        // A second code left unpaid until its 300 s run out reports false.
        buyVip(host, callback)
        waitFor { shadowOf(host).nextStartedActivity != null }
        // Jumps past the code's 300 s lifetime in one step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(301))
        // The poll that was due answers unpaid and queues the next one, which finds the code expired.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); results == listOf(true, false) }
        UserSession.setUserInfo(null)
    }

    @Test
    fun aPaidTradeMakesTheUserAVipWhoWatchesTheVipResolution() {
        val key = AppTest.server.confirmLogin("vip-page-login", 7102)
        UserSession.setUserInfo(UserInfo().apply { userId = 7102; this.key = key })
        val page = moviePage()
        val fragment = page.supportFragmentManager.findFragmentById(com.selrevik.video.tv.iyf.R.id.fragment_container) as MovieFragment
        // Before the purchase, the player loads the 720 stream of episode 1.
        waitFor { fragment.player().mUrl?.endsWith("media/m1/1/720.m3u8") == true }
        // The VIP resolution opens the purchase.
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); find(fragment.requireView()) { (it as? PlayInfo)?.vip == 1 } != null }
        find(fragment.requireView()) { (it as? PlayInfo)?.vip == 1 }!!.performClick()
        var started: Intent? = null
        waitFor { started = shadowOf(page).nextStartedActivity; started != null }
        assertEquals(VipBuyQrcodeActivity::class.java.name, started!!.component!!.className)
        val qr = Robolectric.buildActivity(VipBuyQrcodeActivity::class.java, started).setup().get()
        waitFor { qr.findViewById<android.widget.ImageView>(com.selrevik.video.tv.iyf.R.id.mImage)?.drawable != null }
        // Paid: the next check reports it, the user is fetched again as a VIP, and the page plays the VIP resolution.
        AppTest.server.markPaid(started!!.getStringExtra("key_code")!!)
        waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); qr.isFinishing }
        // The VIP flag is read from app.recommend.UserSession, not from the imported app.storage
        // one, together with the player's switch to the 1080 stream.
        waitFor { app.recommend.UserSession.isVip() && fragment.player().mUrl?.endsWith("media/m1/1/1080.m3u8") == true }
        UserSession.setUserInfo(null)
    }

    @Test
    fun guestIsSentToLoginFirst() {
        UserSession.setUserInfo(null)
        val host = moviePage()
        buyVip(host, callback)
        // With no user, the first started activity must be LoginActivity, and no result may
        // follow.
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
        AppTest.idleFor(300)
        assertTrue(results.isEmpty())
    }

    /**
     * Matches on each view's tag rather than on the view itself, walking children depth-first.
     */
    private fun find(v: View, match: (Any?) -> Boolean): View? {
        if (match(v.tag)) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), match)?.let { return it }
        return null
    }
}
