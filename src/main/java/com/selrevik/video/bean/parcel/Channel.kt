// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class Channel : SerialParcelable {
    var catId: Int = 0
    var channelName: String? = null
    var notice: String? = null

    companion object {
        @JvmField val CREATOR = SerialCreator(Channel::class.java)
    }
}
