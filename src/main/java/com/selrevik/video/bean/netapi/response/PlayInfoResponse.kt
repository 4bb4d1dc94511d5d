package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.netapi.BaseEntityResponse
import com.selrevik.video.bean.parcel.PlayInfo

/** The play infos of one episode, one per resolution. */
class PlayInfoResponse : BaseEntityResponse<List<PlayInfo>>()
