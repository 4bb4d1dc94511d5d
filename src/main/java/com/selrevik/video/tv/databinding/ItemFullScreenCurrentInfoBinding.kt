/*
 * Plain view binding of item_full_screen_current_info. inflate inflates the layout into the given
 * parent and finds its four views with req, so the call fails at the first missing id. The root is
 * kept in its own field for getRoot.
 */
package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrevik.video.tv.iyf.R

/** View binding of item_full_screen_current_info: title, info line and vip mark of the playing item. */
class ItemFullScreenCurrentInfoBinding(
    private val rootView: View,
    @JvmField val focusBackground: View,
    @JvmField val ivVip: ImageView,
    @JvmField val tvInfo: TextView,
    @JvmField val tvTitle: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Unlike the episode binding's inflate, attach has no default here, so every caller must
         * choose it.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemFullScreenCurrentInfoBinding {
            val view = inflater.inflate(R.layout.item_full_screen_current_info, parent, attach)
            return ItemFullScreenCurrentInfoBinding(
                view, view.req(R.id.focus_background), view.req(R.id.iv_vip),
                view.req(R.id.tv_info), view.req(R.id.tv_title)
            )
        }
    }
}
