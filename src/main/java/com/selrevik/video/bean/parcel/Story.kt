/*
 * Wraps one feed entry (trend type, creation time and optional story content) as a Parcelable
 * value whose equality covers all three fields. Its DiffCallback lets list adapters compare
 * entries using that equality.
 */
package com.selrevik.video.bean.parcel

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

class Story(val trendType: Int, val createTime: Long) : Parcelable {
    var story: StoryContent? = null

    /**
     * Reads in the order writeToParcel writes: int, long, then the nested content, which is loaded
     * with this class's class loader.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong()) {
        story = parcel.readParcelable(javaClass.classLoader)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Story

        if (trendType != other.trendType) return false
        if (createTime != other.createTime) return false
        if (story != other.story) return false

        return true
    }

    override fun hashCode(): Int {
        var result = trendType
        // Folds the 64-bit time into 32 bits by XORing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (createTime xor (createTime ushr 32)).toInt()
        result = 31 * result + (story?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(trendType)
        parcel.writeLong(createTime)
        // A null story is written as null and reads back as null.
        parcel.writeParcelable(story, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Story> {
            override fun createFromParcel(parcel: Parcel): Story {
                return Story(parcel)
            }

            override fun newArray(size: Int): Array<Story?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Both checks use full equality, so an entry whose content changed counts as a different
         * item rather than a changed one.
         */
        val DiffCallback = object : DiffUtil.ItemCallback<Story>() {
            override fun areItemsTheSame(oldItem: Story, newItem: Story): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Story, newItem: Story): Boolean {
                return oldItem == newItem
            }
        }
    }
}
