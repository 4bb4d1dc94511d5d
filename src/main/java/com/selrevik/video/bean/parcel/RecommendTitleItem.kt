// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class RecommendTitleItem(title: String? = null) : SerialParcelable {
    var title: String? = title

    companion object {
        @JvmField val CREATOR = SerialCreator(RecommendTitleItem::class.java)
    }
}
