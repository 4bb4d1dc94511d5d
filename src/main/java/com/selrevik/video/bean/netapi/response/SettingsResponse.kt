/*
 * Settings answer carrying the single adult flag beside the base response fields.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseResponse

class SettingsResponse : BaseResponse() {
    /** 1 when adult content is on for this user, else 0. */
    var adult: Int = 0
}
