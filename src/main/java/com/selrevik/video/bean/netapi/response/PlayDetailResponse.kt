// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseEntityResponse
import com.selrevik.video.bean.parcel.Series

class PlayDetailResponse : BaseEntityResponse<Series>()
