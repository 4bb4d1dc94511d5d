/*
 * Watches the paging adapter's load states together with the fragment's isRefreshing and
 * isLoadingMore flows. Once a requested refresh or load-more has finished, it clears both flags
 * and scrolls the list to the top or the end. LoadStateFilter decides which combined values reach
 * RefreshEventHandler.
 */
package app.tv.refresh

import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.LoadStates
import app.video.DefaultLoadStates
import app.video.LoadStatesUpdater
import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.scan
import kotlinx.coroutines.launch

class RefreshStateCollector(private val fragment: FSRefreshListBaseFragment<*, *, *, *>) {
    /**
     * Only a change in the refresh state lets a load-state value through; prepend or append
     * changes alone are dropped.
     */
    object RefreshStateSelector : (LoadStates) -> LoadState {
        override fun invoke(states: LoadStates): LoadState {
            return states.refresh
        }
    }

    /**
     * When both flags are set, the refresh branch wins and only the scroll to top runs.
     */
    class RefreshEventHandler<T : Any>(private val fragment: FSRefreshListBaseFragment<T, *, *, *>) :
        FlowCollector<Pair<LoadStates, Pair<Boolean, Boolean>>> {
        override suspend fun emit(value: Pair<LoadStates, Pair<Boolean, Boolean>>) {
            fragment.isRefreshing.value = false
            fragment.isLoadingMore.value = false

            if (value.second.first) {
                // Posting moves the scroll to a later turn of the view's message queue.
                fragment.recyclerView().post {
                    fragment.lifecycleScope.launch { ScrollToTopAction(fragment).execute() }
                }
            } else if (value.second.second) {
                fragment.recyclerView().post {
                    fragment.lifecycleScope.launch { ScrollToEndAction(fragment).execute() }
                }
            }
        }
    }

    suspend fun execute() {
        val loadStateFlow = fragment.adapter().differ.loadStateFlow

        val loadStates = DefaultLoadStates()
        // Seeds scan, so this default value is emitted first, before any adapter update arrives.
        val initial = LoadStates(loadStates.refresh, loadStates.prepend, loadStates.append)
        val updater = LoadStatesUpdater(loadStates)
        // Example: with isRefreshing true, refresh going from Loading to NotLoading emits (states,
        // (true, false)), which passes the filter; the handler's reset then emits (states, (false,
        // false)), which the filter drops.
        combine(
            loadStateFlow.scan(initial) { acc, value -> updater(acc, value) }
                .distinctUntilChangedBy(RefreshStateSelector),
            fragment.isRefreshing,
            fragment.isLoadingMore,
        ) { l, r, s ->
            Pair(l, Pair(r, s))
        }
            .mapLatest { it }
            .collect(LoadStateFilter(RefreshEventHandler(fragment), fragment))
    }
}
