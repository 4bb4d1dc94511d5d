package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable

/** A home tab; catId is its channel id (2 is the adult channel). */
data class Channel(val catId: Int = 0, val channelName: String? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(catId)
        writeString(channelName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(source: Parcel) = Channel(source.readInt(), source.readString())
        override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
    }
}
