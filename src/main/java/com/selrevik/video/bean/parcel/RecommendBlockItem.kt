// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class RecommendBlockItem(
    _type: Int = 0,
    var banners: List<Banner> = emptyList(),
    var title: RecommendTitleItem? = null,
    var filterTypes: List<FilterShowType> = emptyList(),
    var channels: List<Channel> = emptyList(),
) : SerialParcelable {
    var type: Int = _type
    var blockId: Int = 0
    var cells: List<RecommendBlockItemCell> = emptyList()

    companion object {
        @JvmField val CREATOR = SerialCreator(RecommendBlockItem::class.java)
    }
}
