/*
 * Records that a series was watched. Users who are not logged in keep it locally in
 * WatchHistoryStore's record store, as one JSON entry under a key built from showIdCode, with the
 * current time stamped on the series. Logged-in users send only its ID to the server. Everything
 * runs on the IO context, and no failure reaches the caller.
 */
package app.recommend

import app.concurrency.AppCoroutines
import app.repository.ServiceLocator
import app.storage.UserSession
import app.storage.WatchHistoryStore
import com.selrevik.video.bean.parcel.Series
import kotlinx.coroutines.withContext

/**
 * 保存观看记录
 */
suspend fun saveHistory(series: Series) {
    // runCatching swallows every failure, including cancellation, so saving never throws to the
    // caller.
    runCatching {
        withContext(AppCoroutines.ioContext) {
            if (!UserSession.isLoggedIn) {
                val recordStore = WatchHistoryStore.recordStore
                // The timestamp is set before serialising, so it is part of the stored JSON.
                series.clientHistoryTs = System.currentTimeMillis()
                val list = WatchHistoryStore.historySeries
                // Caps local history at 100: a new series evicts the last listed entry, while an
                // existing one is just overwritten.
                if (!list.contains(series) && list.size >= 100) {
                    recordStore.remove("key_show_id_${list.last().showIdCode}")
                }
                recordStore.putString("key_show_id_${series.showIdCode}", WatchHistoryStore.gson.toJson(series))
            } else {
                // Logged-in users get server-side history only; nothing is written locally.
                ServiceLocator.userApi.createHistory(series.showIdCode)
            }
        }
    }
}
