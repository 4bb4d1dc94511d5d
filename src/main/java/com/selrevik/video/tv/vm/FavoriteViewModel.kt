/*
 * Shows a paged list of favorite series and hides removed ones without reloading pages. RemoveList
 * and RemoveFailed events passed to onEvent change the favorites map and set favoriteCount.
 * Because state combines the cached pages with favoriteCount and loading, each change re-runs the
 * filters over the same loaded pages. Between Loading and Loaded events, every item is hidden.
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
import repository.FavoriteSourceFactory
import app.storage.SettingPrefs

class FavoriteViewModel : ViewModel() {
    /**
     * Series hidden from state, keyed by showIdCode. A repeated RemoveList for the same key
     * overwrites the entry instead of adding one.
     */
    val favorites = HashMap<String, Series>()

    val favoriteCount = MutableStateFlow(0)
    val loading = MutableStateFlow(false)
    /**
     * With a maxSize of 320, Paging drops pages far from the viewport once more than 320 items are
     * held. cachedIn keeps the loaded pages when state is collected again.
     */
    private val pagingData = Pager(
        PagingConfig(
            pageSize = 10,
            prefetchDistance = 5,
            enablePlaceholders = false,
            initialLoadSize = 20,
            maxSize = 320
        ), pagingSourceFactory = FavoriteSourceFactory
    ).flow.cachedIn(viewModelScope)

    // Re-filters the cached pages whenever the loading state or the removed count changes
    val state = combine(pagingData, loading, favoriteCount) { pagingData, _, _ -> pagingData }
        .mapLatest {
            // Series with catId 2 stay only while SettingPrefs.isCat2HandleOn is true. The setting
            // is read on each re-filter and is not observed.
            it.filter { series ->
                !loading.value && !favorites.containsKey(series.showIdCode)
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
                    favorites[it.showIdCode] = it
                }

                // Re-filtering depends on the size changing. For example, removing a series
                // already in the map leaves the size unchanged, so the StateFlow emits nothing.
                favoriteCount.value = favorites.size
            }

            is PagingEvent.RemoveFailed -> {
                event.data.forEach {
                    favorites.remove(it.showIdCode)
                }
                favoriteCount.value = favorites.size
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
        favoriteCount.value = 0
        favorites.clear()
    }
}
