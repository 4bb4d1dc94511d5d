// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class RecommendBlock : SerialParcelable {
    var title: String? = null
    var rows: List<RecommendBlockItem> = emptyList()

    companion object {
        @JvmField val CREATOR = SerialCreator(RecommendBlock::class.java)
    }
}
