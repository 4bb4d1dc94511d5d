/*
 * Builds the watch history by parsing every key_show_id_ entry of the "video_record" store as a
 * Series, newest clientHistoryTs first.
 */
package app.storage

import androidx.annotation.WorkerThread
import com.google.gson.GsonBuilder
import com.selrevik.video.bean.parcel.Series

object WatchHistoryStore {

    val recordStore = StorageRegistry.getStore("video_record")
    val gson = GsonBuilder().create()

    @get:WorkerThread
    val historySeries: List<Series>
        get() {
            // A null key set yields an empty list; empty or missing values are skipped before
            // parsing.
            val keys = recordStore.allKeys() ?: return arrayListOf()
            // 只取以 key_show_id_ 开头的键
            return keys.filter { it.indexOf("key_show_id_") == 0 }
                .map { recordStore.getString(it) }
                .filterNot { it.isNullOrEmpty() }
                .map { gson.fromJson(it, Series::class.java) }
                .sortedByDescending { it.clientHistoryTs }
                .toList()
        }

}
