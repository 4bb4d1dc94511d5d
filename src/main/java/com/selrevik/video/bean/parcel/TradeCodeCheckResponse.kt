package com.selrevik.video.bean.parcel

import com.selrevik.video.bean.netapi.BaseEntityResponse

/** entity.status 1 means paid. */
class TradeCodeCheckResponse : BaseEntityResponse<TradeCodeCheck>() {
    /** The user's role once the purchase is paid. */
    var role: Int = 0
}
