/*
 * Describes one playback speed option, giving list text and icons plus a title and info line for
 * playback display, and is passed between components as a Parcelable. Equality and hashing depend
 * only on speed, so the two stay consistent.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import com.selrevik.video.bean.R
import framework.Framework

data class SpeedChoice(
    val vip: Int = 0,
    var speed: Float,
    val name: String = "$speed x"
) : Parcelable, VideoChoice, PlaybackInfo {

    /**
     * A crown icon is returned only when vip is 1; any other value gives 0.
     */
    override fun drawable(): Int {
        if (vip == 1) return R.drawable.ic_vip_crown_128
        return 0
    }

    override fun text(): String {
        return "$speed x"
    }

    /**
     * Ignores vip and name, so two choices with the same speed are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SpeedChoice

        if (speed != other.speed) return false

        return true
    }

    override fun hashCode(): Int {
        return speed.hashCode()
    }

    /**
     * Returns the 64 crown icon for every instance, whatever vip holds.
     */
    override fun pbDrawable(): Int? {
        return R.drawable.ic_vip_crown_64
    }

    override fun pbInfo(): String {
        return "$speed X"
    }

    override fun pbTitle(): String {
        return Framework.context.getString(R.string.video_speed_option)
    }

    /**
     * Reads in the order writeToParcel writes: int, float, then string. A null name read back
     * becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readFloat(),
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(vip)
        parcel.writeFloat(speed)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SpeedChoice> {
        override fun createFromParcel(parcel: Parcel): SpeedChoice {
            return SpeedChoice(parcel)
        }

        override fun newArray(size: Int): Array<SpeedChoice?> {
            return arrayOfNulls(size)
        }
    }
}
