/*
 * Plain view binding of item_episode_content_layout holding one TextView; inflate inflates the
 * layout and finds tv_content with req, which throws if it is absent.
 */
package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.selrevik.video.tv.iyf.R

/** View binding of item_episode_content_layout: one text cell. */
class ItemEpisodeContentLayoutBinding(
    private val rootView: View,
    @JvmField val tvContent: TextView
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        /**
         * attach defaults to false, so a two-argument call returns the unattached view.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean = false): ItemEpisodeContentLayoutBinding {
            val view = inflater.inflate(R.layout.item_episode_content_layout, parent, attach)
            return ItemEpisodeContentLayoutBinding(view, view.req(R.id.tv_content))
        }
    }
}
