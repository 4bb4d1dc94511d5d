/*
 * Paged list of Channel tabs, carried as the inherited list.
 */
package com.selrevik.video.bean.netapi.response.home

import com.selrevik.video.bean.netapi.BaseMoreResponse
import com.selrevik.video.bean.parcel.Channel

class ChannelListResponse : BaseMoreResponse<Channel>()
