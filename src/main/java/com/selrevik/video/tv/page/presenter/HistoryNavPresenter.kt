/*
 * Presents navigation titles as rows, each showing an Item's name and marked selected when it
 * equals selectedItem. Each row's title gets the shared key listener on every bind. Its root view
 * gets the click listener once, when the holder is created. Item is Parcelable so it can be saved
 * and restored, and it stores its NavSection as the enum's name string.
 */
package com.selrevik.video.tv.page.presenter

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.selrevik.video.tv.iyf.R

class HistoryNavPresenter(
    val keyListener: View.OnKeyListener,
    val clickListener: View.OnClickListener
) : Presenter() {

    /**
     * Read only while binding, so after changing it the adapter must rebind rows for the highlight
     * to move.
     */
    var selectedItem: Item? = null

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_history_nav_title, parent, false)
        val holder = ViewHolder(view)
        setOnClickListener(holder, clickListener)
        return holder
    }

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        viewHolder as ViewHolder
        item as Item

        viewHolder.title.text = item.name
        // Uses Item.equals, which compares id and name, so a copy restored from a Parcel still
        // matches.
        viewHolder.title.isSelected = item == selectedItem
        viewHolder.title.setOnKeyListener(keyListener)
        // The tag goes on the root view, the same view that receives the click listener.
        viewHolder.view.tag = item
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
    }

    class Item(val id: NavSection, val name: String) : Parcelable {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Item

            // Both fields must match, and hashCode mixes the same two fields, so equal items
            // always hash equally.
            if (id != other.id) return false
            if (name != other.name) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + name.hashCode()
            return result
        }

        override fun toString(): String {
            return "Item(id=$id, name='$name')"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The fields must be read back in this order, id then name, by the Parcel constructor
            // below.
            parcel.writeString(id.toString())
            parcel.writeString(name)
        }

        /**
         * valueOf throws IllegalArgumentException if the stored name matches no current NavSection
         * constant, and !! throws if either string is null.
         */
        constructor(parcel: Parcel) : this(
            NavSection.valueOf(parcel.readString()!!),
            parcel.readString()!!
        )

        class ItemCreator : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(parcel)
            }

            override fun newArray(size: Int): Array<Item?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = ItemCreator()
        }
    }

    class ViewHolder(view: View) : Presenter.ViewHolder(view) {
        /**
         * The !! makes holder creation fail at once if the layout lacks tv_main_title.
         */
        val title: TextView = view.findViewById(R.id.tv_main_title)!!
    }

    enum class NavSection {
        VIEW_HISTORY,
        VIEW_FAVORITE,
        VIEW_SETTINGS,
        VIEW_FEEDBACK,
        VIEW_ACCOUNT,
    }
}
