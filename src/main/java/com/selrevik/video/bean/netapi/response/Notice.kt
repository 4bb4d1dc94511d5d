// PROVISIONAL: owner net
package com.selrevik.video.bean.netapi.response

import com.selrevik.video.bean.parcel.SerialCreator
import com.selrevik.video.bean.parcel.SerialParcelable

class Notice : SerialParcelable {
    var title: String? = null
    var content: String? = null
    var jumpUri: String? = null
    var displayIndex: Int? = null

    companion object {
        @JvmField val CREATOR = SerialCreator(Notice::class.java)
    }
}
