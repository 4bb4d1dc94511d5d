/*
 * Holds the filter screen's chosen channel, show type, language, region, year range and sort, plus
 * the option lists offered for each. Pages are loaded through FilterLoadTask, which is handed this
 * view model. Paging state lives in start and hasMore; reset clears it so that the next load
 * begins a fresh listing for changed choices.
 */
package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.recommend.FilterLoadTask
import app.util.Resource
import com.selrevik.video.bean.netapi.response.filter.FilterListResponse
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterLang
import com.selrevik.video.bean.parcel.FilterRegion
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.FilterSort
import com.selrevik.video.bean.parcel.FilterYearRange
import kotlinx.coroutines.launch

/**
 * The filter screen's choices and its paged results (60 a page, next page from start).
 */
class FilterViewModel : ViewModel() {
    /**
     * The channel and show type picked together; selection stays null until one is picked.
     */
    class Selection(val channel: Channel?, val showType: FilterShowType)

    var selection: Selection? = null
    var lang: FilterLang? = null
    var region: FilterRegion? = null
    var yearRange: FilterYearRange? = null
    var sort: FilterSort? = null

    // The options offered, from the filter conditions
    var showTypesByChannel: Map<Int, List<FilterShowType>> = emptyMap()
    var langs: List<FilterLang> = emptyList()
    var regions: List<FilterRegion> = emptyList()
    var yearRanges: List<FilterYearRange> = emptyList()
    var sorts: List<FilterSort> = emptyList()

    /**
     * Null stands for the first page; reset puts it back to null.
     */
    var start: String? = null
    var hasMore = true
    val filterLiveData = MutableLiveData<Resource<FilterListResponse>>()

    /** Starts again from the first page; call before a changed filter is loaded. */
    fun reset() {
        start = null
        hasMore = true
    }

    /** Loads the next page for the current choices into filterLiveData. */
    fun load() {
        // Each id falls back to 0 when its choice is unset. The channel comes from the show type
        // first, then from the selected channel: a show type with channelId 2 wins over a channel
        // whose catId is 5.
        val showType = selection?.showType
        viewModelScope.launch {
            FilterLoadTask(
                channelId = showType?.channelId ?: selection?.channel?.catId ?: 0,
                showTypeId = showType?.showTypeId ?: 0,
                regionId = region?.id ?: 0,
                langId = lang?.id ?: 0,
                sortId = sort?.id ?: 0,
                viewModel = this@FilterViewModel,
                yearRange = yearRange?.value ?: "",
            ).execute()
        }
    }
}
