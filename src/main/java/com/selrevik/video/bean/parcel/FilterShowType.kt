// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

data class FilterShowType(val name: String = "", val showTypeId: Int = 0, val channelId: Int = 0) : SerialParcelable {
    companion object {
        @JvmField val CREATOR = SerialCreator(FilterShowType::class.java)
    }
}
