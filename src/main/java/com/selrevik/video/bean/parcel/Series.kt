/*
 * Parcelable show bean; writeToParcel and CREATOR keep one field order, which ends with the
 * clientHistoryTs long and then the episode list.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable

/** A show as lists, search, favourites and history carry it. */
data class Series(
    val showIdCode: String = "",
    val showTitle: String? = null,
    val showImg: String? = null,
    val showDesc: String? = null,
    val catId: Int = 0,
    val channelId: Int = 0,
    var clientHistoryTs: Long = 0,
    /** The show's episodes, when the answer carries them (show detail). */
    val plays: List<Episode>? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(showIdCode)
        writeString(showTitle)
        writeString(showImg)
        writeString(showDesc)
        writeInt(catId)
        writeInt(channelId)
        // clientHistoryTs is the only property that can be changed after construction.
        writeLong(clientHistoryTs)
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // null list survives the round trip.
        writeTypedList(plays)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Series> {
        /**
         * Reads in write order; a null showIdCode comes back as an empty string.
         */
        override fun createFromParcel(source: Parcel) = Series(source.readString() ?: "", source.readString(),
            source.readString(), source.readString(), source.readInt(), source.readInt(), source.readLong(),
            source.createTypedArrayList(Episode.CREATOR))
        override fun newArray(size: Int): Array<Series?> = arrayOfNulls(size)
    }
}
