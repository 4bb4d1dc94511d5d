/*
 * A Parcelable page identifier made of a PageName and an optional Bundle. The parcel holds the
 * enum name first and then the bundle, and the Parcel constructor reads them back in that order.
 */
package com.selrevik.video.statistics

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import statistics.PageName

class Page(val page: PageName, val attachment: Bundle? = null) : Parcelable {
  /**
   * A null string becomes PageName.NONE, but valueOf throws IllegalArgumentException for a name
   * that matches no constant.
   */
  constructor(parcel: Parcel) : this(
    PageName.valueOf(parcel.readString() ?: PageName.NONE.name),
    parcel.readBundle(Bundle::class.java.classLoader)
  )

  /**
   * Two pages are equal whenever their PageName matches, even if their attachments differ, and
   * hashCode follows the same rule.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as Page

    return page == other.page
  }

  override fun hashCode(): Int {
    return page.hashCode()
  }

  override fun toString(): String {
    return page.toString()
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(page.name)
    parcel.writeBundle(attachment)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<Page> {
    override fun createFromParcel(parcel: Parcel): Page {
      return Page(parcel)
    }

    override fun newArray(size: Int): Array<Page?> {
      return arrayOfNulls(size)
    }
  }
}
