/*
 * Mutable tile bean holding a Series, with block fields that start at 0 or null.
 */
package com.selrevik.video.bean.parcel

/** One tile of a row; the block fields are copied from its row when the home list is built. */
class RecommendBlockItemCell {
    var title: String? = null
    var img: String? = null
    var show: Series? = null
    var blockId: Int = 0
    var blockTitle: String? = null
    var blockType: Int = 0
}
