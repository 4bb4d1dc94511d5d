// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi.response.filter

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterShowType

class FilterConditionResponse : BaseResponse() {
    var typesMap: Map<Int, List<FilterShowType>> = emptyMap()
    var channels: List<Channel> = emptyList()
}
