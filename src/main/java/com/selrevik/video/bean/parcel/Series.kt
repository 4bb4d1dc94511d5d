// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

class Series : SerialParcelable {
    var showIdCode: String = ""
    var showTitle: String? = null
    var showImg: String? = null
    var showDesc: String? = null
    var catId: Int = 0
    var channelId: Int = 0
    var showTypeId: Int = 0
    var clientHistoryTs: Long = 0
    var plays: List<Episode>? = null

    override fun equals(other: Any?) = other is Series && other.showIdCode == showIdCode

    override fun hashCode() = showIdCode.hashCode()

    companion object {
        @JvmField val CREATOR = SerialCreator(Series::class.java)
    }
}
