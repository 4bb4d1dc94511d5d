/*
 * Paged filter-result answer; each inherited list item is a RecommendBlockItemCell tile.
 */
package com.selrevik.video.bean.netapi.response.filter

import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.bean.parcel.RecommendBlockItemCell

class FilterListResponse : BaseMoreResponse<RecommendBlockItemCell>()
