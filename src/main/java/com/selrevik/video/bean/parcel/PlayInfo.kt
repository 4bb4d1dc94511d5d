// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class PlayInfo : SerialParcelable {
    var resolutionInt: Int = 0
    var resolutionName: String? = null
    var vip: Int = 0
    var url: String? = null

    companion object {
        @JvmField val CREATOR = SerialCreator(PlayInfo::class.java)
    }
}
