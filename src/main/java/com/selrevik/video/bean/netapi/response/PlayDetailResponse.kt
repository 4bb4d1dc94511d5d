/*
 * The play detail answer. isValid checks only the Detail entity, so show and plays may still be
 * null.
 */
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseEntityResponse
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.bean.parcel.Series

class PlayDetailResponse : BaseEntityResponse<PlayDetailResponse.Detail>() {
    class Detail {
        var show: Series? = null
        var plays: List<Episode>? = null
    }
}
