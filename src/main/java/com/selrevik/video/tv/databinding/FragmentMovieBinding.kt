/*
 * Data binding of fragment_movie; bind looks up five views, of which only focusView is optional,
 * and inflate inflates the layout and binds the result.
 */
package com.selrevik.video.tv.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.player.VideoPlayer
import com.selrevik.video.tv.widgets.glm.VerticalGridView

/** Binding of fragment_movie: the inline player, the favourite button, the option rows and the fullscreen container. */
class FragmentMovieBinding(
    root: View,
    @JvmField val fullscreenContainer: FrameLayout,
    @JvmField val player: VideoPlayer,
    @JvmField val rows: VerticalGridView,
    /** Takes the focus while the player is fullscreen, so the rows below do not keep it. */
    @JvmField val focusView: View?,
    @JvmField val favorite: TextView
) : ViewDataBinding(null, root) {
    /**
     * Tags the root with this binding so it can be looked up from the view.
     */
    init { setRootTag(root) }

    companion object {
        /**
         * focusView uses plain findViewById, so a layout without focus_view still binds with
         * focusView null; the other views go through req and throw when missing.
         */
        @JvmStatic
        fun bind(view: View) = FragmentMovieBinding(
            view, view.req(R.id.fullscreen_container), view.req(R.id.video_player),
            view.req(R.id.rows), view.findViewById(R.id.focus_view), view.req(R.id.tv_favorite)
        )

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_movie, parent, attach))
    }
}
