/*
 * Handles the result of clearing the whole remote watch history. Local records are deleted only
 * after the server confirms success. Any failure posts Loaded to the HistoryViewModel to end the
 * loading state and shows the failure message.
 */
package app.tv.listeners

import app.net.ApiSuccess
import app.net.Resource
import app.storage.WatchHistoryStore
import app.util.Logger
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.Histories
import com.selrevik.video.tv.vm.HistoryViewModel
import com.selrevik.video.tv.vm.PagingEvent

class HistoryDeleteCallback(
    private val histories: Histories,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        when (val response = result as Resource<*>) {
            is ApiSuccess -> {
                // A transport success with a failed body is handled the same as a transport error.
                if (!(response.data as BaseResponse).isSucceed()) {
                    (histories.viewModel() as HistoryViewModel).onEvent(PagingEvent.Loaded())
                    Logger.showRes(R.string.delete_history_failed)
                } else {
                    // Every key in the local record store is removed, which mirrors the logged-out
                    // path in HistoryClickListener.
                    val allRecordTv = WatchHistoryStore.recordStore
                    allRecordTv.keys()
                        ?.forEach { WatchHistoryStore.recordStore.remove(it) }
                }
            }
            else -> {
                (histories.viewModel() as HistoryViewModel).onEvent(PagingEvent.Loaded())
                Logger.showRes(R.string.delete_history_failed)
            }
        }
    }
}
