/*
 * Carries every option the filter page can offer: channels, per-channel show types, regions,
 * languages, year ranges and sorts.
 */
package com.selrevik.video.bean.netapi.response.filter

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterLang
import com.selrevik.video.bean.parcel.FilterRegion
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.FilterSort
import com.selrevik.video.bean.parcel.FilterYearRange

/** typesMap gives each channel id its show types. */
class FilterConditionResponse : BaseResponse() {
    var channels: List<Channel> = emptyList()
    /**
     * Keyed by channel id; a channel with no key here has no show types to choose from.
     */
    var typesMap: Map<Int, List<FilterShowType>> = emptyMap()
    var regions: List<FilterRegion> = emptyList()
    var langs: List<FilterLang> = emptyList()
    var yearRanges: List<FilterYearRange> = emptyList()
    var sorts: List<FilterSort> = emptyList()
}
