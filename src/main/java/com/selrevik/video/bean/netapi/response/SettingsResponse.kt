// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseResponse

class SettingsResponse : BaseResponse() {
    var adult: Int = -1
}
