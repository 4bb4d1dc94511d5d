/*
 * Holds one ad and makes it Parcelable; writeToParcel and CREATOR must list the fields in the same
 * order: id, mediaUrl, jumpUrl, remark, imgWidth, imgHeight.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable

/** A commercial; remark tells where it shows (e.g. "POPUP_WINDOW"). */
data class Ad(
    val id: Int = 0,
    val mediaUrl: String = "",
    val jumpUrl: String? = null,
    val remark: String? = null,
    var imgWidth: Int = 0,
    var imgHeight: Int = 0,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(mediaUrl)
        writeString(jumpUrl)
        writeString(remark)
        writeInt(imgWidth)
        writeInt(imgHeight)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Ad> {
        /**
         * Reads in write order; a null mediaUrl comes back as an empty string, which keeps the
         * property non-null.
         */
        override fun createFromParcel(source: Parcel) = Ad(source.readInt(), source.readString() ?: "",
            source.readString(), source.readString(), source.readInt(), source.readInt())
        override fun newArray(size: Int): Array<Ad?> = arrayOfNulls(size)
    }
}
