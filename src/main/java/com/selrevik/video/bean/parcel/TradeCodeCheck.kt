/*
 * Holds an outTradeNo string and an integer status, written to and rebuilt from a Parcel in the
 * same order.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class TradeCodeCheck(val outTradeNo: String?,
                          val status: Int) : Parcelable {
    /**
     * Reads the string, then the int, mirroring writeToParcel. A null outTradeNo comes back as an
     * empty string.
     */
    constructor(source: Parcel) : this(
            source.readString() ?: "",
            source.readInt()
    )

    override fun toString(): String {
        return "TradeCodeCheck(outTradeNo=$outTradeNo, status=$status)"
    }

    /**
     * The field order here must stay in step with the Parcel constructor above.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(outTradeNo)
        writeInt(status)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TradeCodeCheck> = object : Parcelable.Creator<TradeCodeCheck> {
            override fun createFromParcel(source: Parcel): TradeCodeCheck = TradeCodeCheck(source)
            override fun newArray(size: Int): Array<TradeCodeCheck?> = arrayOfNulls(size)
        }
    }
}
