/*
 * Paged search answer whose inherited list items are Series shows.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.bean.parcel.Series

class SearchResponse : BaseMoreResponse<Series>()
