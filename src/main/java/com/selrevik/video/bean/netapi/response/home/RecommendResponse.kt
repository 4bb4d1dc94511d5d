/*
 * Home recommendation answer: a paged RecommendBlock list plus an optional banner list.
 */
package com.selrevik.video.bean.netapi.response.home

import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.bean.parcel.Banner
import com.selrevik.video.bean.parcel.RecommendBlock

class RecommendResponse : BaseMoreResponse<RecommendBlock>() {
    /**
     * May be null, unlike the empty-default lists elsewhere.
     */
    var banners: List<Banner>? = null
}
