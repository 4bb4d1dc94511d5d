/*
 * A Parcelable series model with a title, episode groups, flat episodes and recommended series.
 * Only the title and the groups are written to and read from a parcel.
 */
package com.selrevik.video.tv.bean

import android.os.Parcel
import android.os.Parcelable
import com.selrevik.video.bean.parcel.Episode
import com.selrevik.video.bean.parcel.Series

class SeriesItem() : Parcelable {

  var title: String? = null

  var groups: ArrayList<EpisodeGroup> = ArrayList()

  var episodes: ArrayList<Episode> = ArrayList()

  var recommend: ArrayList<Series> = ArrayList()

  constructor(parcel: Parcel) : this() {
    title = parcel.readString()
    groups = parcel.createTypedArrayList(EpisodeGroup) ?: java.util.ArrayList()
  }

  /**
   * episodes and recommend are not written, so after a parcel round trip they come back as empty
   * lists. There is no equals override, so instances compare by identity.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    parcel.writeTypedList(groups)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<SeriesItem> {
    override fun createFromParcel(parcel: Parcel): SeriesItem {
      return SeriesItem(parcel)
    }

    override fun newArray(size: Int): Array<SeriesItem?> {
      return arrayOfNulls(size)
    }
  }
}
