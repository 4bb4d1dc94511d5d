/*
 * Connects Paging 3 data to a leanback ObjectAdapter. PagingData goes into an
 * AsyncPagingDataDiffer, which diffs on the worker dispatcher and reports changes through
 * listUpdateCallback. That callback turns them into the ObjectAdapter notify calls, so leanback
 * rows update by range. get and size read straight from the differ, so they always match what was
 * last dispatched.
 */
package com.selrevik.video.tv.page.adapter

import androidx.leanback.widget.ObjectAdapter
import androidx.leanback.widget.PresenterSelector
import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.PagingData
import androidx.recyclerview.widget.ListUpdateCallback
import com.selrevik.video.tv.utils.ListRowDiffCallback
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

open class PagingObjectDataAdapter<T : Any> @JvmOverloads constructor(
    presenterSelector: PresenterSelector,
    diffCallback: ListRowDiffCallback,
    mainDispatcher: CoroutineDispatcher = Dispatchers.Main,
    workerDispatcher: CoroutineDispatcher = Dispatchers.Default,
) :
    ObjectAdapter(presenterSelector) {

    // Forwards the differ's list changes to the leanback adapter observers
    private val listUpdateCallback = object : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
            notifyItemRangeInserted(position, count)
        }

        override fun onRemoved(position: Int, count: Int) {
            notifyItemRangeRemoved(position, count)
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
            notifyItemMoved(fromPosition, toPosition)
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
            notifyItemRangeChanged(position, count, payload)
        }
    }

    /**
     * Public so callers can observe load states or add listeners on it.
     */
    val differ = AsyncPagingDataDiffer(
        diffCallback, listUpdateCallback, mainDispatcher, workerDispatcher
    )

    final override fun get(position: Int): T? {
        // Reading through getItem also tells the differ which position is being accessed, which
        // lets Paging load more near the end.
        @Suppress("UNCHECKED_CAST")
        return differ.getItem(position) as T?
    }

    /** Shows the pages of [data], diffed against what is shown. */
    suspend fun submitData(data: PagingData<T>) {
        // The differ is typed for Any, so the data is cast to match; this suspends until this
        // PagingData is replaced.
        @Suppress("UNCHECKED_CAST")
        differ.submitData(data as PagingData<Any>)
    }

    /** Loads the list again from its first page. */
    fun refresh() = differ.refresh()

    final override fun size(): Int {
        return differ.itemCount
    }
}
