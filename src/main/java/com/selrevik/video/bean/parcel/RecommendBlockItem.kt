/*
 * One home-list row whose kind is _type. It parcels as JSON through JsonParcelCreator, so blockId
 * and cells travel as well, even though they are set outside the constructor.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import app.json.GsonHolder

/** A row of the home list; _type tells its kind (4 title, 5 banner, 6 show types, 7 channels). */
class RecommendBlockItem(
    val _type: Int = 0,
    val banners: List<Banner> = emptyList(),
    val title: RecommendTitleItem? = null,
    val filterTypes: List<FilterShowType> = emptyList(),
    val channels: List<Channel> = emptyList(),
) : Parcelable {
    var blockId: Int = 0
    var cells: List<RecommendBlockItemCell> = emptyList()
    /**
     * Read-only alias of _type; it has no backing field of its own.
     */
    val type: Int get() = _type

    /** Parcelled as its JSON. */
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(GsonHolder.gson.toJson(this))

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = JsonParcelCreator(RecommendBlockItem::class.java)
    }
}
