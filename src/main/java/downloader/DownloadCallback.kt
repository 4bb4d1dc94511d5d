/*
 * HttpClient calls one of these per download; the stream closes when onDownloadSuccess returns.
 */
package downloader

import java.io.InputStream

/** Result of one http.HttpClient download: the body stream, the failure, or a cancel. */
interface DownloadCallback {
    fun onDownloadSuccess(inputStream: InputStream)

    fun onDownloadFailed(exception: Exception)

    fun onCancel()
}
