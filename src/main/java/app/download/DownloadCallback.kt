package app.download

import java.io.InputStream

interface DownloadCallback {
    fun onDownloadFailed(e: Exception)
    fun onDownloaded(input: InputStream)
    fun onCancel()
}
