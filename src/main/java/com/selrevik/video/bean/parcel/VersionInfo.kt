/*
 * Parcelable version bean; write and read keep the same field order, and the Boolean travels as an
 * int because it is written with writeInt.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable

/** A published app version; updateType 2 offers no "later" choice. */
data class VersionInfo(
    val versionCode: Int = 0,
    val versionName: String? = null,
    val content: String? = null,
    val url: String? = null,
    val updateType: Int = 0,
    val isForceUpdate: Boolean = false,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(versionCode)
        writeString(versionName)
        writeString(content)
        writeString(url)
        writeInt(updateType)
        writeInt(if (isForceUpdate) 1 else 0)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<VersionInfo> {
        /**
         * Reads the flag as readInt() == 1, so 1 gives true and any other value gives false.
         */
        override fun createFromParcel(source: Parcel) = VersionInfo(source.readInt(), source.readString(),
            source.readString(), source.readString(), source.readInt(), source.readInt() == 1)
        override fun newArray(size: Int): Array<VersionInfo?> = arrayOfNulls(size)
    }
}
