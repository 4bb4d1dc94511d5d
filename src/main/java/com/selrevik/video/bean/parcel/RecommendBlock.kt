/*
 * Makes home blocks Parcelable by writing each one, rows included, as a single JSON string from
 * the shared GsonHolder.gson. JsonParcelCreator reads that string back into the class it was
 * given, so a change to a field's JSON shape also changes what a parcel carries.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import app.json.GsonHolder

/** A block of the home list. It is parcelled as its JSON, rows and all. */
data class RecommendBlock(val title: String? = null, val rows: List<RecommendBlockItem> = emptyList()) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(GsonHolder.gson.toJson(this))

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = JsonParcelCreator(RecommendBlock::class.java)
    }
}

/** Reads back a bean that was parcelled as its JSON. */
class JsonParcelCreator<T>(private val type: Class<T>) : Parcelable.Creator<T> {
    override fun createFromParcel(parcel: Parcel): T = GsonHolder.gson.fromJson(parcel.readString(), type)

    /**
     * T is not reified, so reflection is used to build an array whose runtime class really is T[].
     */
    @Suppress("UNCHECKED_CAST")
    override fun newArray(size: Int): Array<T?> = java.lang.reflect.Array.newInstance(type, size) as Array<T?>
}
