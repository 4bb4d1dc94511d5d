// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi.response.home

import com.selrevik.video.bean.netapi.BaseResponse

class ShowFavoriteCheck : BaseResponse() {
    var favorite: Boolean = false
}
