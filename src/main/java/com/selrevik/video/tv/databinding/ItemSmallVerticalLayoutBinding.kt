package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrevik.video.tv.iyf.R

/** View binding of item_small_vertical_layout: a portrait poster, its title and the delete mark. */
class ItemSmallVerticalLayoutBinding(
    private val rootView: View,
    @JvmField val bgDelete: View,
    @JvmField val ivDelete: View,
    @JvmField val ivImage: ImageView,
    @JvmField val tvTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemSmallVerticalLayoutBinding {
            val view = inflater.inflate(R.layout.item_small_vertical_layout, parent, attach)
            return ItemSmallVerticalLayoutBinding(
                view, view.req(R.id.bg_delete), view.req(R.id.iv_delete),
                view.req(R.id.iv_image), view.req(R.id.tv_title)
            )
        }
    }
}
