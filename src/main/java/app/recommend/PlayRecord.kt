/*
 * Loads the saved watch record for a show key from the history store; when that key is the
 * player's current show and episode, it rewrites the record with the current episode id and the
 * same position.
 */
package app.recommend

import app.storage.VideoRecord
import app.storage.WatchHistoryStore
import app.util.StringUtils
import com.selrevik.video.tv.vm.PlayerViewModel

fun PlayerViewModel.currentRecord(showIdCode: String?): VideoRecord? {
    // An explicit key wins over the current show; if both are null there is nothing to look up.
    val key = showIdCode ?: currentShowIdCode.value ?: return null
    val recordStore = WatchHistoryStore.recordStore

    val record = (recordStore.getString(key, null)).let {
        if (StringUtils.isEmpty(it)) null else WatchHistoryStore.gson.fromJson(it, VideoRecord::class.java)
    } ?: return null

    // The rewrite happens only when the key, the current show and the current episode's show all
    // match.
    if (key == currentShowIdCode.value && currentEpisode()?.showIdCode == key) {
        // A missing or non-positive episode id returns the record as stored.
        currentEpisode()?.getEpisodeId()?.toInt()?.takeIf { it > 0 }?.let { code ->
            recordStore.remove(key)
            recordStore.putString(key, WatchHistoryStore.gson.toJson(VideoRecord(code.toString(), record.position)))
            return VideoRecord(code.toString(), record.position)
        }
    }
    return record
}
