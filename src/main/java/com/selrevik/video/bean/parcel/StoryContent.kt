/*
 * Parcelable wrapper of one story text; the single string is written and read back as is, null
 * included.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable

/** The text of a story. */
data class StoryContent(val content: String?) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(content)

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StoryContent> {
            override fun createFromParcel(parcel: Parcel) = StoryContent(parcel.readString())
            override fun newArray(size: Int): Array<StoryContent?> = arrayOfNulls(size)
        }
    }
}
