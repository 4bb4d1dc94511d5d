/*
 * A notice item that can travel in an Intent or a Bundle by way of Parcelable.
 */
package com.selrevik.video.bean.netapi.response

import android.os.Parcel
import android.os.Parcelable

data class Notice(
    val id: Int = 0,
    val title: String? = null,
    val content: String? = null,
    val jumpUri: String? = null,
    val displayIndex: Int? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(title)
        writeString(content)
        writeString(jumpUri)
        // writeValue also records null, so a null displayIndex reads back as null.
        writeValue(displayIndex)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Notice> {
        /**
         * The reads follow the write order exactly; changing one side without the other shifts
         * every later field.
         */
        override fun createFromParcel(source: Parcel) = Notice(source.readInt(), source.readString(),
            source.readString(), source.readString(), source.readValue(null) as Int?)
        override fun newArray(size: Int): Array<Notice?> = arrayOfNulls(size)
    }
}
