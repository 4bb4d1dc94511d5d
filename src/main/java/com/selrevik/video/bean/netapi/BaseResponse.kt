// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi

/** Every API answer: code 0 means the server accepted the call. */
open class BaseResponse {
    var code: Int = -1
    var msg: String? = null
    val isSucceed: Boolean get() = code == 0
}
