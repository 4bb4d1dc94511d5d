/*
 * Extends the multi-item player so that it can work with a full-window copy of itself. init
 * installs the app's progress and control-dismiss tasks and posts a SphericalTaskRunnable. The
 * companion's onScheduledRun and runPostedAction step progress and hide all widgets for a given
 * player. syncStateTo passes this player's state to the copy and stops its own timers, and
 * removeViewById clears an old copy from a container.
 */
package com.selrevik.video.player

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import app.action.ActionRunnable
import app.tv.startup.StartupRunnable
import com.google.android.exoplayer2.video.spherical.SphericalTaskRunnable
import com.selrevik.video.tv.iyf.R
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer

/**
 * The app's player base: the full-window copy's bookkeeping ([fullscreenParent], [fullscreenViewId],
 * [enteredSmallWidget]), its progress and control-dismiss tasks, and its gesture detector.
 */
abstract class CommonVideoPlayer : MultipleMediaPlayer {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * These three fields start as null, null and false; this class stores them but never reads
     * them.
     */
    var fullscreenParent: ViewGroup? = null
    var fullscreenViewId: Int? = null
    var enteredSmallWidget: Boolean = false

    override fun init(context: Context) {
        super.init(context)
        // Assigned after super.init, so these tasks replace any value super.init left in the
        // fields.
        mProgressTask = StartupRunnable(this, 2)
        mDismissControlTask = ActionRunnable(this, 1)
        // The gesture detector needs the view attached to a looper, so it is built on the first frame.
        post(SphericalTaskRunnable(4, this, Handler(Looper.getMainLooper())))
    }

    /** The full-window copy is the one the movie page puts in its fullscreen container. */
    override fun getFullId(): Int = R.id.view_fullscreen_video

    /** Seek distances are measured on this view rather than on the screen. */
    fun setSeekBySelfDimen(self: Boolean) {
        mSeekBySelfDimen = self
    }

    /** Hands this player's state and timers over to [other], the copy now on screen. */
    fun syncStateTo(other: GSYBaseVideoPlayer) {
        // The state goes across before this player's timers stop, so the copy gets the current
        // state while this player stops its progress and dismiss timers.
        other.setStateAndUi(mCurrentState)
        other.mSeekOnStart = mSeekOnStart
        cancelProgressTimer()
        cancelDismissControlViewTimer()
    }

    companion object {
        @JvmStatic
        fun removeViewById(parent: ViewGroup, id: Int) {
            // If no view with that id is under parent, nothing is removed.
            val old: View? = parent.findViewById(id)
            if (old != null) {
                // The player sits in a wrapper FrameLayout; the wrapper goes with it.
                val wrapper = old.parent as? ViewGroup
                // When the found view's parent is parent itself, only the view is removed.
                if (wrapper != null && wrapper !== parent) parent.removeView(wrapper) else parent.removeView(old)
            }
        }

        /** The progress task: one progress step. */
        @JvmStatic
        fun onScheduledRun(player: CommonVideoPlayer) {
            player.onProgressTick()
        }

        /** The control-dismiss task: hides the controls. */
        @JvmStatic
        fun runPostedAction(player: CommonVideoPlayer) {
            player.hideAllWidget()
        }
    }
}
