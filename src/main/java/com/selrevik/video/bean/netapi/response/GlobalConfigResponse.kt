/*
 * The global config answer. Any part of it may be null, including midNightSetting, so readers
 * check each one.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.Ad

class GlobalConfigResponse : BaseResponse() {
    var configs: Configs? = null
    var notices: List<Notice>? = null
    var commercials: List<Ad>? = null

    class Configs {
        /** Comma-separated search suggestions. */
        var searchSuggestions: String? = null
        var midNightSetting: Int? = null
    }
}
