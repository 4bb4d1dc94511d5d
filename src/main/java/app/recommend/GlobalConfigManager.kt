/*
 * Fetches the app-wide configuration once per process and applies it. Search suggestions go into a
 * rotating queue shown through suggestionLiveData. The midnight setting and saved popup ads go
 * into the "system" store, and notices go into a sorted list. Popup-ad images go into a local
 * folder, and stale files there are deleted. refreshGlobalConfig must be called from a coroutine
 * on the main thread, because it sets globalConfigLiveData directly. Ads with cached images are
 * added at once and the rest are downloaded through videoCache; a background coroutine waits on a
 * latch before saving the list and raising popupVisible.
 */
package app.recommend

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.api.ApiServices
import app.concurrency.AppCoroutines
import app.download.Downloader
import app.json.GsonUtils
import app.kv.KeyValueStore
import app.storage.StorageRegistry
import app.util.Md5Utils
import app.util.FileUtils
import app.video.StoragePaths
import com.selrevik.video.bean.netapi.response.GlobalConfigResponse
import com.selrevik.video.bean.netapi.response.Notice
import com.selrevik.video.bean.parcel.Ad
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.IOException
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

object GlobalConfigManager {

    /**
     * One Downloader shared by every popup-ad image download, created on first use.
     */
    val videoCache by lazy { Downloader() }

    /**
     * The "system" store, opened when this object is first touched. It also holds
     * midnight_setting, popup_ad and, from reportUpdateIncrement, update_incr.
     */
    val prefs: KeyValueStore = StorageRegistry.getStore("system")
    val identity: String
        get() = prefs.getString("identity", "")!!

    val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Filled from the config's comma-separated search suggestions, in their listed order.
     */
    var suggestionQueue = ArrayDeque<String>()
    val suggestionLiveData = MutableLiveData<String>()

    /**
     * The last fetched config, failed or not; a succeeded value makes later refreshes return at
     * once.
     */
    val globalConfigLiveData = MutableLiveData<GlobalConfigResponse>()

    /**
     * Turns true from the latch-waiting coroutine once all popup-ad images are ready and
     * allAdsDownloaded is still true.
     */
    val popupVisible = MutableStateFlow(false)

    init {
        popupVisible.shareIn(GlobalScope, SharingStarted.Eagerly, 1)
    }

    var notices = ArrayList<Notice>()
    /**
     * Gets one entry for each popup ad whose cached image is found, with imgWidth and imgHeight
     * read from that file.
     */
    var popupAds = ArrayList<Ad>()

    /**
     * The wait for downloaded images runs in a separate GlobalScope coroutine, so this call
     * returns without waiting on the latch.
     */
    suspend fun refreshGlobalConfig() {
        // A successful config is fetched only once per process; after a failed fetch the next call
        // tries again.
        if (globalConfigLiveData.value?.isSucceed == true) return
        val result = withContext(AppCoroutines.ioContext) {
            // Any failure or missing body is replaced by an empty GlobalConfigResponse(), so this call
            // never throws on network errors.
            runCatching { ApiServices.misc.getGlobalConfig() }
                .onFailure {
                    Log.e(javaClass.simpleName, "fetch global config failed.", it)
                }.getOrDefault(GlobalConfigResponse()) ?: GlobalConfigResponse()
        }
        // Only a succeeded config is applied; a failed one goes straight to the LiveData.
        if (result.isSucceed) {
            result.configs?.searchSuggestions?.let {
                // For example, "a,b" queues two suggestions. Empty pieces between commas are kept.
                val suggestions = it.split(",")
                if (suggestions.isNotEmpty()) {
                    suggestionQueue.addAll(suggestions)
                    // Posting starts the rotation as a new main-thread message instead of running
                    // it inside this coroutine.
                    mainHandler.post(SuggestionsLoadedRunnable())
                }
            }
            // Stored only when the config has a midnight setting; if it is absent, the stored
            // value stays as it was.
            result.configs?.midNightSetting?.let { prefs.putInt("midnight_setting", it) }
            result.notices?.let {
                // Sorted by displayIndex, ascending; compareValues puts nulls first.
                val list = it.sortedWith(Comparator { a, b -> compareValues(a.displayIndex, b.displayIndex) })
                // The same list instance is cleared and refilled rather than replaced.
                this.notices.clear()
                this.notices.addAll(list)
            }
            // init popup ads
            if (!result.commercials.isNullOrEmpty()) {
                // Only commercials whose remark is POPUP_WINDOW are handled as popup ads.
                val ads = result.commercials!!.filter {
                    it.remark == "POPUP_WINDOW"
                }
                // If no commercial is a popup ad, the ad folder is not touched at all.
                if (!ads.isNullOrEmpty()) {
                    withContext(AppCoroutines.ioContext) {
                        // All file work below runs on the IO context, including the additions to
                        // popupAds and the ad size updates.
                        val destDir = StoragePaths.adsPopupDir
                        try {
                            // A failure to create the folder is only printed. listFiles below then
                            // returns null, so both file scans do nothing and every ad is
                            // downloaded.
                            FileUtils.ensureDir(File(destDir))
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        val existsItems = ArrayList<File>()

                        // files that belong to none of the current popup ads are removed
                        File(destDir).listFiles()?.forEach {
                            // Image files are named with Md5Utils.toFileName of the ad's media
                            // URL, so an ad's file is found by name alone.
                            val exists = ads.any { adItem ->
                                it.name == Md5Utils.toFileName(adItem.mediaUrl)
                            }
                            if (!exists) {
                                existsItems.add(it)
                            }
                        }

                        for (existsItem in existsItems) {
                            FileUtils.removeFile(existsItem)
                        }

                        // shared with the download callbacks; popupAds is changed under its lock
                        val allAdsDownloaded = Ref.BooleanRef()
                        // Starts true. The download callbacks receive this same reference.
                        allAdsDownloaded.element = true
                        // counted down for each ad whose image is on disk or whose download ended
                        val adsReady = CountDownLatch(ads.size)
                        // For example, with three ads of which one is cached, this loop counts
                        // down once and the other two counts wait on their downloads.
                        for (ad in ads) {
                            var bannerFile: File? = null

                            File(destDir).listFiles()?.forEach {
                                if (it.name == Md5Utils.toFileName(ad.mediaUrl)) {
                                    bannerFile = it
                                    // inJustDecodeBounds reads only the image size and allocates
                                    // no pixels; an unreadable file gives -1 for both sides.
                                    val options = BitmapFactory.Options().apply {
                                        inJustDecodeBounds = true
                                    }
                                    BitmapFactory.decodeFile(it.absolutePath, options)
                                    ad.imgWidth = options.outWidth
                                    ad.imgHeight = options.outHeight
                                    synchronized(allAdsDownloaded) { popupAds.add(ad) }
                                    // This skips to the next file like continue; it does not end
                                    // the loop.
                                    return@forEach
                                }
                            }
                            if (bannerFile == null) {
                                // Any running download of the same URL is cancelled before a new
                                // one starts.
                                videoCache.cancel(ad.mediaUrl)
                                // The callback gets the same allAdsDownloaded and adsReady that
                                // this loop and the waiting coroutine use.
                                videoCache.download(ad.mediaUrl, AdImageDownloadCallback(destDir, ad, ad, allAdsDownloaded, adsReady))
                            } else {
                                adsReady.countDown()
                            }
                        }
                        // The ads are saved and shown only once every image is on disk.
                        GlobalScope.launch(AppCoroutines.ioContext) {
                            // This blocks one IO thread until every ad has counted down.
                            adsReady.await()
                            if (allAdsDownloaded.element) {
                                // The saved list holds every popup ad from the config, not only
                                // those in popupAds.
                                prefs.putString("popup_ad", GsonUtils.toJson(ads, GsonUtils.defaultGson))
                                popupVisible.value = true
                            }
                        }
                    }
                }
            }
        }
        // Set on failure too. setValue must run on the main thread, so callers must resume there.
        globalConfigLiveData.value = result
    }

    /**
     * With suggestions a, b, c queued, successive calls show a, b, c, a and so on. It must run on
     * the main thread because it sets the LiveData and reschedules through mainHandler.
     */
    fun showNextSuggestion() {
        // Throws NoSuchElementException if the queue is empty.
        val item = suggestionQueue.removeFirst()
        suggestionLiveData.value = item
        // The item goes back to the end, so suggestions rotate forever.
        suggestionQueue.addLast(item)
        // Each call schedules the next one, so a second call starts a second 10 s chain.
        mainHandler.postDelayed({ showNextSuggestion() }, 10000L)
    }
}
