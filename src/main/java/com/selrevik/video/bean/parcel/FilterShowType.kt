/*
 * One show-type choice, tied by channelId to the channel it belongs to.
 */
package com.selrevik.video.bean.parcel

data class FilterShowType(val name: String = "", val showTypeId: Int = 0, val channelId: Int = 0)
