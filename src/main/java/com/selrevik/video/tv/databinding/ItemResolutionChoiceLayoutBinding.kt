package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrevik.video.tv.iyf.R

/** View binding of item_resolution_choice_layout (resolution and speed choices). */
class ItemResolutionChoiceLayoutBinding(
    private val rootView: View,
    @JvmField val focusBackground: View,
    @JvmField val ivVip: ImageView,
    @JvmField val tvTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemResolutionChoiceLayoutBinding {
            val view = inflater.inflate(R.layout.item_resolution_choice_layout, parent, attach)
            return ItemResolutionChoiceLayoutBinding(
                view, view.req(R.id.focus_background), view.req(R.id.iv_vip), view.req(R.id.tv_title)
            )
        }
    }
}
