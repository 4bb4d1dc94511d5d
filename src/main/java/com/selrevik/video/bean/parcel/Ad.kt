// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class Ad : SerialParcelable {
    var id: Int = 0
    var mediaUrl: String? = null
    var remark: String? = null
    var imgWidth: Int = 0
    var imgHeight: Int = 0

    companion object {
        @JvmField val CREATOR = SerialCreator(Ad::class.java)
    }
}
