package app.download

import app.network2.ApiClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** Fetches files by URL on the unsigned client; one running download per URL. */
class Downloader {
    private val calls = ConcurrentHashMap<String, Call>()

    fun cancel(url: String?) {
        url?.let { calls.remove(it)?.cancel() }
    }

    fun download(url: String?, callback: DownloadCallback) {
        val call = try {
            ApiClient.httpClient.newCall(Request.Builder().url(url!!).build())
        } catch (e: Exception) {
            callback.onDownloadFailed(e)
            return
        }
        calls[url] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                calls.remove(url, call)
                if (call.isCanceled) callback.onCancel() else callback.onDownloadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                calls.remove(url, call)
                response.use {
                    if (it.isSuccessful) callback.onDownloaded(it.body()!!.byteStream())
                    else callback.onDownloadFailed(IOException("HTTP ${it.code()} for $url"))
                }
            }
        })
    }
}
