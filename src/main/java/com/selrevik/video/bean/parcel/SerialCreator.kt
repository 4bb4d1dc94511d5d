// PROVISIONAL: owner net
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

/** Parcels a Serializable bean whole. */
class SerialCreator<T : Serializable>(private val cls: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(source: Parcel): T = cls.cast(source.readSerializable())!!

    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(cls, size) as Array<T?>
}

/** The Parcelable half of such a bean. */
interface SerialParcelable : Parcelable, Serializable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeSerializable(this)
}
