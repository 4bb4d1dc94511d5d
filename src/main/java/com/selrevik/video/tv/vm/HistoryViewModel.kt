/*
 * Pages the watch history and hides removed series on the client, so the list does not have to
 * reload. onEvent records removals in removedSeries and sets count. A rollback through
 * RemoveFailed deletes those keys, and the series show again. Since count and loading feed the
 * combine, each change re-filters the cached pages.
 */
package com.selrevik.video.tv.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.paging.filter
import com.selrevik.video.bean.parcel.Series
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import repository.HistorySourceFactory
import app.storage.SettingPrefs

class HistoryViewModel : ViewModel() {
    /**
     * Keyed by showIdCode, so removing the same series twice keeps one entry and the count stays
     * the same.
     */
    val removedSeries = HashMap<String, Series>()

    val count = MutableStateFlow(0)
    val loading = MutableStateFlow(false)
    /**
     * The initial load uses Paging's default of three pages, 3 × 60 = 180 items. An unbounded
     * maxSize means loaded pages are never dropped while scrolling.
     */
    private val pagingData = Pager(
        PagingConfig(
            pageSize = 60,
            prefetchDistance = 5,
            enablePlaceholders = false,
            maxSize = PagingConfig.MAX_SIZE_UNBOUNDED
        ), pagingSourceFactory = HistorySourceFactory
    ).flow.cachedIn(viewModelScope)

    // Re-filters the cached pages whenever the loading state or the removed count changes
    val state = combine(pagingData, loading, count) { pagingData, _, _ -> pagingData }
        .mapLatest {
            // A true loading value empties the list. Items with catId 2 are dropped unless
            // SettingPrefs.isCat2HandleOn is set, and that setting is checked again only when a
            // re-filter runs.
            it.filter { series ->
                !loading.value && !removedSeries.containsKey(series.showIdCode)
            }.filter { series ->
                SettingPrefs.isCat2HandleOn || (!SettingPrefs.isCat2HandleOn && series.catId != 2)
            }
        }

    fun onEvent(event: PagingEvent<Series>) {
        when (event) {
            is PagingEvent.Clear -> {
                throw NullPointerException()
            }

            is PagingEvent.RemoveList -> {
                event.data.forEach {
                    removedSeries[it.showIdCode] = it
                }

                count.value = removedSeries.size
            }

            is PagingEvent.RemoveFailed -> {
                event.data.forEach {
                    removedSeries.remove(it.showIdCode)
                }
                // Setting the count again triggers a re-filter, so rolled-back series reappear
                // among the cached pages.
                count.value = removedSeries.size
            }

            is PagingEvent.Loading -> {
                loading.value = true
            }

            is PagingEvent.Loaded -> {
                loading.value = false
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        loading.value = false
        count.value = 0
        removedSeries.clear()
    }
}
