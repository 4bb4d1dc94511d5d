/*
 * A Parcelable named group of episodes. The parcel holds the name first and then the typed episode
 * list, and the Parcel constructor reads them back in that order.
 */
package com.selrevik.video.tv.bean

import android.os.Parcel
import android.os.Parcelable
import com.selrevik.video.bean.parcel.Episode

class EpisodeGroup() : Parcelable {
  var name: String? = null

  var items: ArrayList<Episode> = ArrayList()

  constructor(parcel: Parcel) : this() {
    name = parcel.readString()
    // If the parcel yields a null list, items falls back to an empty list instead.
    items = parcel.createTypedArrayList(Episode.CREATOR) ?: java.util.ArrayList()
  }

  /**
   * Equality compares only name and ignores items, so two groups with the same name but different
   * episodes are equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || javaClass != other.javaClass) return false

    other as EpisodeGroup

    if (name != other.name) return false

    return true
  }

  override fun hashCode(): Int {
    // A null name hashes to 0, in line with equals, where two null names count as equal.
    return name?.hashCode() ?: 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(name)
    parcel.writeTypedList(items)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<EpisodeGroup> {
    override fun createFromParcel(parcel: Parcel): EpisodeGroup {
      return EpisodeGroup(parcel)
    }

    override fun newArray(size: Int): Array<EpisodeGroup?> {
      return arrayOfNulls(size)
    }
  }
}
