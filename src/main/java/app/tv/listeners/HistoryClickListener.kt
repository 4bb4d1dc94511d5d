/*
 * Handles clicks that clear watch history, with the behaviour chosen by kind. Kind 0 clears the
 * history for a Histories fragment. When logged in, it runs ClearHistoryTask on the IO context and
 * routes the result through ListObserver to HistoryDeleteCallback. When logged out, it removes
 * every local record. Any other kind forwards the click to the presenter's own listener.
 */
package app.tv.listeners

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.concurrency.AppCoroutines
import app.recommend.ClearHistoryTask
import app.util.Resource
import com.selrevik.video.bean.netapi.BaseResponse
import app.storage.UserSession
import app.storage.WatchHistoryStore
import com.selrevik.video.tv.page.fragment.Histories
import com.selrevik.video.tv.page.presenter.SettingsCheckBoxPresenter
import com.selrevik.video.tv.vm.HistoryViewModel
import com.selrevik.video.tv.vm.PagingEvent
import kotlinx.coroutines.launch

class HistoryClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(it: View?) {
        when (kind) {
            0 -> { // from Histories
                val f = target as Histories
                (f.viewModel() as HistoryViewModel).onEvent(PagingEvent.Loading())
                if (UserSession.isLoggedIn) {
                    val model = f.viewModel() as HistoryViewModel
                    val resultData = MutableLiveData<Resource<BaseResponse>>()
                    // The task runs in viewModelScope, so it is cancelled if the view model is
                    // cleared.
                    model.viewModelScope.launch(AppCoroutines.ioContextSimple) { ClearHistoryTask(resultData).execute() }
                    // The observer is added after the launch. LiveData delivers its latest value
                    // to a newly active observer, so a result posted earlier is still received.
                    resultData.observe(
                        f.viewLifecycleOwner,
                        ListObserver(1, HistoryDeleteCallback(f)),
                    )
                } else {
                    // A null keys() result skips the loop, and no network call is made on this
                    // path.
                    WatchHistoryStore.recordStore.keys()
                        ?.forEach { WatchHistoryStore.recordStore.remove(it) }
                }
            }
            else -> { // from SettingsCheckBoxPresenter
                val parent = target as SettingsCheckBoxPresenter
                // A null clickListener on the presenter makes the click a no-op.
                parent.clickListener?.onClick(it)
            }
        }
    }
}
