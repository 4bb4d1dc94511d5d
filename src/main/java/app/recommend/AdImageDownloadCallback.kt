package app.recommend

import android.graphics.BitmapFactory
import app.download.DownloadCallback
import app.util.FileUtils
import app.util.Md5Utils
import com.selrevik.video.bean.parcel.Ad
import com.tencent.mars.xlog.Log
import java.io.File
import java.io.InputStream
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class AdImageDownloadCallback(
    private val directory: String,
    private val mediaAd: Ad,
    private val updateAd: Ad,
    private val allSucceeded: Ref.BooleanRef,
    // counted down once this download has ended, however it ended
    private val finished: CountDownLatch
) : DownloadCallback {

    override fun onDownloadFailed(e: Exception) {
        Log.printErrStackTrace(AdImageDownloadCallback::class.java.simpleName, e, "download update ad : {${updateAd.id}}  image failed!")
        synchronized(allSucceeded) { allSucceeded.element = false }
        finished.countDown()
    }

    override fun onDownloaded(inputStream: InputStream) {
        // The file name is derived from mediaUrl, so two ads with the same URL write to the same
        // file.
        val file = File(directory, Md5Utils.toFileName(mediaAd.mediaUrl))
        val success = FileUtils.copyStream(inputStream, file)
        Log.i(AdImageDownloadCallback::class.java.simpleName, "download ad : {${updateAd.id}} image result $success")
        // AND-ing keeps any earlier false. A later success never sets it back to true. The downloads
        // end on several threads, so the flag and popupAds are changed under one lock.
        synchronized(allSucceeded) { allSucceeded.element = allSucceeded.element && success }
        if (success) {
            val options = BitmapFactory.Options().apply {
                // Only the image header is read for its size, so no pixel memory is allocated. An
                // undecodable file leaves outWidth and outHeight at -1.
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(file.absolutePath, options)
            updateAd.imgWidth = options.outWidth
            updateAd.imgHeight = options.outHeight
            // The ad is added to popupAds only after its image is written and measured.
            synchronized(allSucceeded) { GlobalConfigManager.popupAds.add(mediaAd) }
        }
        finished.countDown()
    }

    override fun onCancel() {
        finished.countDown()
    }
}
