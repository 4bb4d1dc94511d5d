/*
 * Extends CommonVideoPlayer with its own layouts, a hidden bottom bar, a floating small-window
 * player and its own swipe gestures. init hides the bottom container and the shadow view, then
 * turns on setSeekBySelfDimen. showSmallVideo builds a second VideoPlayer inside the activity's
 * content view, copies settings and media into it and points the video manager's listener at it.
 * touchSurfaceMoveFullLogic picks a gesture by setting mChangePosition, mChangeVolume or
 * mBrightness, and touchSurfaceMove applies whichever one is set.
 */
package com.selrevik.video.tv.player

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.selrevik.video.player.CommonVideoPlayer
import com.selrevik.video.player.MultipleMediaPlayer
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.wigets.AlwaysGoneLLayout
import com.shuyu.gsyvideoplayer.utils.CommonUtil
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.shuyu.gsyvideoplayer.view.SmallVideoTouch
import kotlin.math.abs
import app.util.ViewUtils

class VideoPlayer : CommonVideoPlayer {
    @JvmOverloads
    constructor(context: Context) : super(context)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * When set, the small window is placed at these coordinates instead of the bottom-right
     * corner.
     */
    var smallLocations: Point? = null

    override fun getLayoutId(): Int {
        // Fullscreen uses the landscape layout and the normal view uses the other one.
        return if (mIfCurrentIsFullscreen) R.layout.view_video_land else R.layout.view_video_normal
    }

    override fun init(context: Context) {
        super.init(context)
        hideBottomContainer(true)
        findViewById<View?>(R.id.view_shadow)?.visibility = GONE
        setSeekBySelfDimen(true)
    }

    /**
     * Acts on currentPlayer, which may be the full-window player, not this instance. hide sets
     * only the AlwaysGoneLLayout flag, and the container is also set GONE at once.
     */
    fun hideBottomContainer(hide: Boolean) {
        (currentPlayer as VideoPlayer).mBottomContainer?.let {
            (it as? AlwaysGoneLLayout)?.run {
                this.alwaysGone = hide
                visibility = GONE
            }
        }
    }

    /**
     * Both views are looked up in fullWindowPlayer, so they are null when no full-window player
     * exists.
     */
    val currentResolution: TextView?
        get() = fullWindowPlayer?.findViewById(R.id.tv_current_resolution)
    val currentSpeed: TextView?
        get() = fullWindowPlayer?.findViewById(R.id.tv_current_speed)

    override fun showSmallVideo(
        size: Point?,
        actionBar: Boolean,
        statusBar: Boolean
    ): GSYBaseVideoPlayer? {
        // Removes any earlier small window with smallId and empties this texture container before
        // the new player adds its own texture view.
        val vp = CommonUtil.scanForActivity(context).findViewById<View>(android.R.id.content) as ViewGroup
        removeViewById(vp, smallId)
        if (mTextureViewContainer.childCount > 0) {
            mTextureViewContainer.removeAllViews()
        }
        // Any failure while building the small player is printed, and the method returns null.
        try {
            //新建small
            val player = VideoPlayer::class.java.getConstructor(
                Context::class.java
            ).newInstance(activityContext) as VideoPlayer
            player.id = smallId
            val lpParent = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            val parent: ViewGroup = FrameLayout(mContext)
            val lp = FrameLayout.LayoutParams(size!!.x, size.y)
            // By default the window sits in the bottom-right corner: on a 1920x1080 screen with
            // size 480x270, left is 1440 and top is 810, before bar heights are taken off top.
            val left = if (smallLocations != null) {
                smallLocations!!.x
            } else {
                CommonUtil.getScreenWidth(mContext) - size.x
            }
            var top = if (smallLocations != null) {
                smallLocations!!.y
            } else {
                CommonUtil.getScreenHeight(mContext) - size.y
            }
            // The actionBar case casts mContext to Activity.
            if (actionBar) {
                top -= CommonUtil.getActionBarHeight(mContext as Activity)
            }
            if (statusBar) {
                top -= CommonUtil.getStatusBarHeight(mContext)
            }
            lp.setMargins(left, top, 0, 0)
            parent.addView(player, lp)
            vp.addView(parent, lpParent)
            // Settings are copied before the texture is added and the UI toggled, so the new
            // player starts from this player's state.
            cloneParams(this, player)
            player.setIsTouchWiget(false)
            player.addTextureView()
            player.onClickUiToggle(null)
            player.setVideoAllCallBack(mVideoAllCallBack)
            player.setSmallVideoTextureView(SmallVideoTouch(player, left, top))
            // This player becomes the manager's last listener and the small player the current
            // one, so playback callbacks now reach the small window.
            getGSYVideoManager().setLastListener(this)
            getGSYVideoManager().setListener(player)
            // Copies the index and media list so the same item stays current, then applies that
            // item's headers and title to the small player.
            player.currentIndex = currentIndex
            player.setMediaItems(mediaItems)
            currentMediaItem()?.let { c ->
                MultipleMediaPlayer.applyHeaders(player, c.extra)
                if (!TextUtils.isEmpty(c.title) && mTitleTextView != null) {
                    player.mTitleTextView.text = c.title
                }
            }
            player.mSmallClose?.run { ViewUtils.setVisible(this, false) }
            mVideoAllCallBack?.onSmallVideoShown()
            return player
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun touchSurfaceMove(deltaX: Float, deltaY: Float, y: Float) {
        val curWidth = currentPlayer.width
        val curHeight = currentPlayer.height
        if (mChangePosition) {
            val totalTimeDuration = getDuration()
            // A full-width swipe seeks one whole duration divided by mSeekRatio. For example,
            // 600000 ms, width 1920, ratio 1 and deltaX 192 give a seek of +60000 ms. The result
            // is kept between 0 and the duration.
            mSeekTimePosition = (mDownPosition + deltaX * totalTimeDuration / curWidth / mSeekRatio).toLong()
            if (mSeekTimePosition > totalTimeDuration) mSeekTimePosition = totalTimeDuration
            if (mSeekTimePosition < 0) mSeekTimePosition = 0
            val seekTime = CommonUtil.stringForTime(mSeekTimePosition)
            val totalTime = CommonUtil.stringForTime(totalTimeDuration)
            showProgressDialog(deltaX, seekTime, mSeekTimePosition, totalTime, totalTimeDuration)
        } else if (mChangeVolume) {
            // Drags up count as positive. One third of the view height spans the full volume
            // range: max 15, height 1080 and deltaY -360 give deltaV 15, and a volume percent of
            // 100 plus the start volume's share.
            val px = -deltaY
            val maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            val deltaV = (maxVolume * px * 3 / curHeight).toInt()
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mGestureDownVolume + deltaV, 0)
            //dialog中显示百分比
            val volumePercent =
                (3 * px * 100 / curHeight + mGestureDownVolume * 100 / maxVolume).toInt()
            showVolumeDialog(-px, volumePercent)
        } else if (mBrightness) {
            // Brightness changes only past mThreshold, and mDownY is then reset so the next delta
            // counts from this point.
            if (abs(deltaY) > mThreshold) {
                onBrightnessSlide(-deltaY / curHeight)
                mDownY = y
            }
        }
    }

    override fun touchSurfaceMoveFullLogic(absDeltaX: Float, absDeltaY: Float) {
        val curWidth = currentPlayer.width
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer()
            // A horizontal move seeks only when the touch began farther than mSeekEndOffset from
            // the right edge; otherwise it is marked as a virtual-key touch.
            if (absDeltaX >= mThreshold) {
                // 防止全屏虚拟按键
                if (abs(currentPlayer.width - mDownX) > mSeekEndOffset) {
                    mChangePosition = true
                    // Seeking counts from the playback position at gesture start, which
                    // touchSurfaceMove adds the swipe offset to.
                    mDownPosition = currentPositionWhenPlaying
                } else {
                    mShowVKey = true
                }
            } else {
                //防止虚拟按键
                val show = abs(currentPlayer.height - mDownY) > mSeekEndOffset
                // Brightness or volume is fixed on the first touch: on a 1920-wide view, a touch
                // at x 500 falls in the left half and picks brightness if it is away from the
                // bottom edge.
                if (mFirstTouch) {
                    mBrightness = (mDownX < curWidth * 0.5f) && show
                    mFirstTouch = false
                }
                if (!mBrightness) {
                    mChangeVolume = show
                    // Stores the current stream volume as the baseline that touchSurfaceMove adds
                    // its change to.
                    mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
                // A vertical touch near the bottom edge is marked as a virtual-key touch.
                mShowVKey = !show
            }
        }
    }
}
