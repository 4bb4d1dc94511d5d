/*
 * Answer to a favourite check for one show, carried as a single int flag.
 */
package com.selrevik.video.bean.netapi.response.home

import com.selrevik.video.bean.netapi.BaseResponse

class ShowFavoriteCheck : BaseResponse() {
    /** 1 when the show is in the user's favourites. */
    var favorite: Int = 0
}
