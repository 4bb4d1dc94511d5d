/*
 * Routes the downloader's success callback to onDownloaded, so implementers override only that
 * method.
 */
package app.download

import java.io.InputStream

/** A download's result, under the names the ad downloads use. */
interface DownloadCallback : downloader.DownloadCallback {
    fun onDownloaded(input: InputStream)

    override fun onDownloadSuccess(inputStream: InputStream) = onDownloaded(inputStream)
}
