/*
 * Handles the result of deleting specific series from watch history. On confirmed success it
 * removes each series' local record. On any failure it posts RemoveFailed with the same list and
 * shows the failure message.
 */
package app.tv.listeners

import app.net.ApiSuccess
import app.net.Resource
import app.storage.WatchHistoryStore
import app.util.Logger
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.Histories
import com.selrevik.video.tv.vm.HistoryViewModel
import com.selrevik.video.tv.vm.PagingEvent

class HistorySeriesDeleteCallback(
    private val histories: Histories,
    private val seriesList: List<Series>,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (val response = result as Resource<*>) {
            is ApiSuccess -> {
                // The local store is left untouched on failure, so local records stay in step with
                // the server.
                if (!(response.data as BaseResponse).isSucceed()) {
                    (histories.viewModel() as HistoryViewModel)
                        .onEvent(PagingEvent.RemoveFailed(seriesList))
                    Logger.showRes(R.string.delete_history_failed)
                } else {
                    seriesList.forEach {
                        // The key is built from showIdCode; a showIdCode of "abc" removes
                        // "key_show_id_abc".
                        WatchHistoryStore.recordStore.remove("key_show_id_" + it.showIdCode)
                    }
                }
            }
            else -> {
                (histories.viewModel() as HistoryViewModel)
                    .onEvent(PagingEvent.RemoveFailed(seriesList))
                Logger.showRes(R.string.delete_history_failed)
            }
        }
    }
}
