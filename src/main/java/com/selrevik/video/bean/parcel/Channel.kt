/*
 * Parcelable home-tab bean; writeToParcel and CREATOR keep the three fields in the same order,
 * catId first.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable

/** A home tab; catId is its channel id (2 is the adult channel); notice is shown before an adult channel opens. */
data class Channel(val catId: Int = 0, val channelName: String? = null, val notice: String? = null) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(catId)
        writeString(channelName)
        writeString(notice)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Channel> {
        /**
         * Reads in write order; a null channelName or notice stays null after the round trip.
         */
        override fun createFromParcel(source: Parcel) = Channel(source.readInt(), source.readString(), source.readString())
        override fun newArray(size: Int): Array<Channel?> = arrayOfNulls(size)
    }
}
