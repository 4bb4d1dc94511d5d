/*
 * Robolectric tests against AppTest's local server, run once the app's startup has finished. A
 * channel list call is checked end to end, a signed URL is accepted only when unchanged, and a 103
 * reply clears the stored user session.
 */
package app.network

import app.repository.ServiceLocator
import app.storage.UserSession
import com.selrevik.video.bean.parcel.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.ChannelRepository
import testing.AppTest
import java.net.HttpURLConnection
import java.net.URL

/** Job 3 against the stand-in backend, after the app's own start (TvApplication). */
@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val server get() = AppTest.server

    @org.junit.Before
    fun waitForStart() {
        // The value is unused: the server is read first so AppTest has it before awaitStartup.
        server
        AppTest.awaitStartup()
    }

    @Test
    fun callComesBackDecryptedAndParsed() = runBlocking {
        val response = ChannelRepository.service.getChannelList()
        assertTrue(response.isSucceed)
        assertEquals(listOf("Movies", "Series", "Late night"), response.list!!.map { it.channelName })
    }

    @Test
    fun wronglySignedRequestIsRefused() {
        val signed = SigningInterceptor.signRequest(okhttp3.Request.Builder().url(server.baseUrl + "show/channel/list/TV/1.1").build(),
            okhttp3.HttpUrl.get(server.baseUrl + "show/channel/list/TV/1.1")).url()
        // A plain HttpURLConnection bypasses the app's OkHttp interceptors, so each URL is sent
        // exactly as built.
        fun status(url: String) = (URL(url).openConnection() as HttpURLConnection).responseCode
        assertEquals(200, status(signed.toString()))
        // Changing one query parameter after signing makes the server refuse the request, so the
        // signature covers the query.
        assertEquals(403, status(signed.newBuilder().setQueryParameter("platform", "6").build().toString()))
    }

    @Test
    fun code103ClearsUserSession() = runBlocking {
        UserSession.setUserInfo(UserInfo().apply { userId = 7; key = "expired-key" })
        // The server answers 103 for this session, and the client is expected to drop the stored
        // user in response.
        assertEquals(103, ServiceLocator.userApi.getUserInfo().code)
        assertNull(UserSession.userInfo)
    }
}
