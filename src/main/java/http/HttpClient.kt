/*
 * Runs OkHttp downloads keyed by url. download enqueues the call and records it in calls, and each
 * callback removes its own entry before reporting. reset cancels whatever call is recorded for the
 * url.
 */
package http

import downloader.DownloadCallback
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/**
 * Downloads a url in the background and hands the body stream to a [DownloadCallback];
 * [reset] cancels the download of that url that is still running.
 */
open class HttpClient(private val client: OkHttpClient = OkHttpClient()) {
    private val calls = ConcurrentHashMap<String, Call>()

    fun reset(url: String) {
        calls.remove(url)?.cancel()
    }

    fun download(url: String, callback: DownloadCallback) {
        // An unparseable url makes Request.Builder throw IllegalArgumentException, which is
        // reported as a failure before anything is enqueued.
        val call = try {
            client.newCall(Request.Builder().url(url).build())
        } catch (e: IllegalArgumentException) {
            callback.onDownloadFailed(e)
            return
        }
        // A second download of the same url replaces the entry, so reset then cancels only the
        // newer call.
        calls[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(url, call)
                // A call cancelled by reset also lands in onFailure; isCanceled tells the two
                // cases apart.
                if (call.isCanceled) callback.onCancel() else callback.onDownloadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                calls.remove(url, call)
                response.use {
                    val body = it.body()
                    if (!it.isSuccessful || body == null) {
                        callback.onDownloadFailed(IOException("download failed: HTTP ${it.code()} $url"))
                    } else {
                        // The stream and the response close when the callback returns, so the body
                        // must be read inside onDownloadSuccess.
                        body.byteStream().use { stream -> callback.onDownloadSuccess(stream) }
                    }
                }
            }
        })
    }
}
