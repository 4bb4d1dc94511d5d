/*
 * Serves one GET per `open`, sending the factory's default headers, then this source's own, then
 * the DataSpec's, with a later header of the same name replacing an earlier one. It then reads the
 * body until the requested length is used up or the stream ends. `close` releases the response.
 */
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.HttpUtil
import okhttp3.CacheControl
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

/**
 * Stand-in for ExoPlayer's OkHttp extension (extension-okhttp is not served): an HttpDataSource that
 * fetches through the app's OkHttp client (GET, with a Range header for positioned reads).
 */
class OkHttpDataSource(
    private val callFactory: Call.Factory,
    private val cacheControl: CacheControl?,
    private val defaultRequestProperties: HttpDataSource.RequestProperties
) : BaseDataSource(true), HttpDataSource {

    class Factory(private val callFactory: Call.Factory) : HttpDataSource.Factory {
        private val defaultRequestProperties = HttpDataSource.RequestProperties()
        private var cacheControl: CacheControl? = null

        fun setCacheControl(cacheControl: CacheControl?): Factory {
            this.cacheControl = cacheControl
            return this
        }

        override fun setDefaultRequestProperties(properties: MutableMap<String, String>): Factory {
            defaultRequestProperties.clearAndSet(properties)
            return this
        }

        override fun createDataSource(): HttpDataSource =
            OkHttpDataSource(callFactory, cacheControl, defaultRequestProperties)
    }

    private val requestProperties = HttpDataSource.RequestProperties()
    private var dataSpec: DataSpec? = null
    private var response: Response? = null
    private var stream: InputStream? = null
    private var bytesToRead = C.LENGTH_UNSET.toLong()
    private var opened = false

    override fun getUri(): Uri? = response?.let { Uri.parse(it.request().url().toString()) }

    override fun getResponseCode(): Int = response?.code() ?: -1

    override fun getResponseHeaders(): Map<String, List<String>> = response?.headers()?.toMultimap() ?: emptyMap()

    override fun setRequestProperty(name: String, value: String) = requestProperties.set(name, value)

    override fun clearRequestProperty(name: String) = requestProperties.remove(name)

    override fun clearAllRequestProperties() = requestProperties.clear()

    override fun open(dataSpec: DataSpec): Long {
        this.dataSpec = dataSpec
        transferInitializing(dataSpec)
        val url = HttpUrl.parse(dataSpec.uri.toString())
            ?: throw HttpDataSource.HttpDataSourceException(
                "Malformed URL", dataSpec, PlaybackException.ERROR_CODE_FAILED_RUNTIME_CHECK, HttpDataSource.HttpDataSourceException.TYPE_OPEN
            )
        val builder = Request.Builder().url(url)
        cacheControl?.let { builder.cacheControl(it) }
        val headers = HashMap<String, String>()
        headers.putAll(defaultRequestProperties.snapshot)
        headers.putAll(requestProperties.snapshot)
        headers.putAll(dataSpec.httpRequestHeaders)
        headers.forEach { (k, v) -> builder.header(k, v) }
        HttpUtil.buildRangeRequestHeader(dataSpec.position, dataSpec.length)?.let { builder.header("Range", it) }
        val resp = try {
            callFactory.newCall(builder.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        response = resp
        val body = resp.body()!!
        // This stub throws for every answer that is not 2xx. ExoPlayer's own source instead opens
        // a 416 answer as empty when the requested position equals the content's length.
        if (!resp.isSuccessful) {
            val bytes = try { body.bytes() } catch (e: IOException) { ByteArray(0) }
            closeResponse()
            throw HttpDataSource.InvalidResponseCodeException(
                resp.code(), resp.message(), null, resp.headers().toMultimap(), dataSpec, bytes
            )
        }
        stream = body.byteStream()
        // A 200 answer to a positioned request starts at 0: skip up to the asked position.
        val skip = if (resp.code() == 200 && dataSpec.position != 0L) dataSpec.position else 0L
        bytesToRead = if (dataSpec.length != C.LENGTH_UNSET.toLong()) {
            dataSpec.length
        } else {
            val contentLength = body.contentLength()
            if (contentLength != -1L) contentLength - skip else C.LENGTH_UNSET.toLong()
        }
        opened = true
        transferStarted(dataSpec)
        if (skip > 0) {
            var left = skip
            while (left > 0) {
                val n = stream!!.skip(left)
                // If the body ends before the position is reached, the skip just stops and reading
                // goes on from there. ExoPlayer's own source throws a position-out-of-range error
                // in that case.
                if (n <= 0) break
                left -= n
            }
        }
        return bytesToRead
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesToRead == 0L) return C.RESULT_END_OF_INPUT
        val toRead = if (bytesToRead == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesToRead).toInt()
        val n = try {
            stream!!.read(buffer, offset, toRead)
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec!!, HttpDataSource.HttpDataSourceException.TYPE_READ)
        }
        if (n == -1) return C.RESULT_END_OF_INPUT
        if (bytesToRead != C.LENGTH_UNSET.toLong()) bytesToRead -= n
        bytesTransferred(n)
        return n
    }

    override fun close() {
        if (opened) {
            opened = false
            transferEnded()
        }
        closeResponse()
    }

    private fun closeResponse() {
        response?.body()?.close()
        response = null
        stream = null
    }
}
