/*
 * Carries a trade code record through a Parcel in a fixed field order: its id, an expiry as a
 * long, and the refer and url strings.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class TradeCode(val code_id: String?,
                     val expire: Long,
                     val refer: String?,
                     val url: String?) : Parcelable {
    /**
     * Must read in writeToParcel's order: string, long, string, string. Any null string reads back
     * as empty, so a round trip turns null fields into "".
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readLong(),
            source.readString() ?: "",
            source.readString() ?: ""
    )

    override fun toString(): String {
        return "TradeCode(code_id=$code_id, expire=$expire, refer=$refer, url=$url)"
    }

    /**
     * with(dest) makes each write a call on the destination parcel and returns Unit.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(code_id)
        writeLong(expire)
        writeString(refer)
        writeString(url)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TradeCode> = object : Parcelable.Creator<TradeCode> {
            override fun createFromParcel(source: Parcel): TradeCode = TradeCode(source)
            override fun newArray(size: Int): Array<TradeCode?> = arrayOfNulls(size)
        }
    }
}
