package app.download

import java.io.InputStream

/** Hears how one Downloader download ends. */
interface DownloadCallback {
    fun onDownloadFailed(e: Exception)

    /** The body, readable only during this call. */
    fun onDownloaded(input: InputStream)

    fun onCancel()
}
