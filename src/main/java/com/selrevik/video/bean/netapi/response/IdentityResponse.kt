/*
 * The identity answer; oid stays null until set, even when the answer succeeds.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseResponse

class IdentityResponse : BaseResponse() {
    var oid: String? = null
}
