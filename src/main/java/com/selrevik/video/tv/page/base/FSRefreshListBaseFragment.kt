/*
 * Wires a paging list to its adapter for the life of the fragment's view. Subclasses supply the
 * flow, the adapter and the list, and onViewCreated starts two view-scoped coroutines, one
 * submitting pages and one running RefreshStateCollector. refresh records in the three fields
 * where the next load should scroll and then asks the adapter to reload, so the collector reads
 * the flags that belong to that load.
 */
package com.selrevik.video.tv.page.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.tv.refresh.RefreshStateCollector
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * A paged list page: T the item, VM its view model, B the binding, A the adapter. Refresh and
 * load-more flags are combined with the paging load states by [RefreshStateCollector], which then
 * scrolls to the top or the end unless the scroll is locked.
 */
abstract class FSRefreshListBaseFragment<T : Any, VM, B : ViewDataBinding, A : PagingObjectDataAdapter<T>>(
    @LayoutRes layoutRes: Int
) : FSBaseFragment<B>(layoutRes) {

    /**
     * StateFlows so the collector can follow them; refresh writes them before the reload begins.
     */
    val isRefreshing = MutableStateFlow(false)
    val isLoadingMore = MutableStateFlow(false)
    var isScrollLocked = false

    abstract fun viewModel(): VM
    abstract fun adapter(): A
    abstract fun recyclerView(): RecyclerView
    protected abstract fun pagingFlow(): Flow<PagingData<T>>
    open fun swipeRefreshLayout(): SwipeRefreshLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // collectLatest abandons a submission still running when a newer PagingData arrives.
        viewLifecycleOwner.lifecycleScope.launch { pagingFlow().collectLatest { adapter().submitData(it) } }
        viewLifecycleOwner.lifecycleScope.launch { RefreshStateCollector(this@FSRefreshListBaseFragment).execute() }
    }

    /** Reloads the list from the first page; the flags say where to scroll once it is loaded. */
    fun refresh(toTop: Boolean = true, loadingMore: Boolean = false, lock: Boolean = false) {
        // Example: refresh() with its defaults unlocks scrolling, asks for the top and clears
        // load-more.
        isScrollLocked = lock
        isRefreshing.value = toTop
        isLoadingMore.value = loadingMore
        adapter().refresh()
    }
}
