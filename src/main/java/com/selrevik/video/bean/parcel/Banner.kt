// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class Banner : SerialParcelable {
    var imageUrl: String? = null
    var title: String? = null
    var show: Series? = null

    companion object {
        @JvmField val CREATOR = SerialCreator(Banner::class.java)
    }
}
