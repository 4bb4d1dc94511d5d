// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.parcel.PlayInfo

class PlayInfoResponse : BaseResponse() {
    var list: List<PlayInfo>? = null
}
