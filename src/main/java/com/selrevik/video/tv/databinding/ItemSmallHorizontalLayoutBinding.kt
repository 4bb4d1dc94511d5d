package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrevik.video.tv.iyf.R

/** View binding of item_small_horizontal_layout: a landscape poster and its title. */
class ItemSmallHorizontalLayoutBinding(
    private val rootView: View,
    @JvmField val ivImage: ImageView,
    @JvmField val tvTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemSmallHorizontalLayoutBinding {
            val view = inflater.inflate(R.layout.item_small_horizontal_layout, parent, attach)
            return ItemSmallHorizontalLayoutBinding(view, view.req(R.id.iv_image), view.req(R.id.tv_title))
        }
    }
}
