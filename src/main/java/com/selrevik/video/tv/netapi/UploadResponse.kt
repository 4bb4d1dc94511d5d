package com.selrevik.video.tv.netapi

import com.selrevik.video.bean.netapi.BaseResponse

class UploadResponse : BaseResponse() {
    var fid: String? = null
}
