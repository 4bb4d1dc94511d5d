package app.download

import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/** Fetches files (such as ad images) in the background, one running download per URL. */
class Downloader {
    private val client = OkHttpClient()
    private val calls = ConcurrentHashMap<String, Call>()

    fun download(url: String?, callback: DownloadCallback) {
        if (url.isNullOrEmpty()) {
            callback.onDownloadFailed(IllegalArgumentException("empty url"))
            return
        }
        val call = client.newCall(Request.Builder().url(url).build())
        calls[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(url, call)
                if (call.isCanceled) callback.onCancel() else callback.onDownloadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                calls.remove(url, call)
                response.use {
                    val body = it.body()
                    if (!it.isSuccessful || body == null) callback.onDownloadFailed(IOException("HTTP ${it.code()} for $url"))
                    else callback.onDownloaded(body.byteStream())
                }
            }
        })
    }

    fun cancel(url: String?) {
        url?.let { calls.remove(it)?.cancel() }
    }
}
