// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi

open class BaseEntityResponse<T> : BaseResponse() {
    var entity: T? = null
}
