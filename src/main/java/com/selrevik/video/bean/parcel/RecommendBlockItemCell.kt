// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class RecommendBlockItemCell : SerialParcelable {
    var img: String? = null
    var title: String? = null
    var show: Series? = null
    var blockId: Int = 0
    var blockTitle: String? = null
    var blockType: Int = 0

    companion object {
        @JvmField val CREATOR = SerialCreator(RecommendBlockItemCell::class.java)
    }
}
