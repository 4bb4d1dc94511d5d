package com.selrevik.video.bean.parcel

/** A row of the home list; _type tells its kind (4 title, 5 banner, 6 show types, 7 channels). */
class RecommendBlockItem(
    val _type: Int = 0,
    val banners: List<Banner> = emptyList(),
    val title: RecommendTitleItem? = null,
    val filterTypes: List<FilterShowType> = emptyList(),
    val channels: List<Channel> = emptyList(),
) {
    var blockId: Int = 0
    var cells: List<RecommendBlockItemCell> = emptyList()
    val type: Int get() = _type
}
