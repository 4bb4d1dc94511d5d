package app.tv.refresh

import androidx.paging.LoadState
import androidx.paging.LoadStates
import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment
import kotlinx.coroutines.flow.FlowCollector

class LoadStateFilter<T : Any>(
    private val downstream: FlowCollector<Pair<LoadStates, Pair<Boolean, Boolean>>>,
    private val fragment: FSRefreshListBaseFragment<T, *, *, *>,
) : FlowCollector<Pair<LoadStates, Pair<Boolean, Boolean>>> {
    override suspend fun emit(value: Pair<LoadStates, Pair<Boolean, Boolean>>) {
        // A finished refresh counts only while the swipe layout still shows refreshing (or is absent)
        val isNotLoading = value.first.refresh is LoadState.NotLoading &&
                (fragment.swipeRefreshLayout()?.isRefreshing ?: true)
        // A pending refresh or load-more request passes only once the refresh has finished, so the
        // handler clears the flags and scrolls after the list has settled.
        val isRefreshingOrLoadingMore = value.second.first || value.second.second
        if (isNotLoading && isRefreshingOrLoadingMore) {
            downstream.emit(value)
        }
    }
}
