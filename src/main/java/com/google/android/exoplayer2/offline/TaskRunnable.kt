/*
 * Runs one of five jobs on `target`, chosen by `kind`. Kind 0 calls a private prepared hook on a
 * `DownloadHelper`. Kind 1 builds an app-start `TraceMetric` with three child spans and logs it.
 * Kind 2 moves a `MovieFragment`'s player into or out of a full-screen copy. Kind 3 refreshes
 * every row of the settings adapter. Any other kind registers an idle handler for the
 * `Application`. The branches share no state: each works only on its own target, so the caller
 * must pair each kind with the right target type.
 */
package com.google.android.exoplayer2.offline

import android.app.Application
import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.google.firebase.perf.metrics.AppStartTrace
import com.selrevik.video.player.CommonVideoPlayer
import com.selrevik.video.player.MultipleMediaPlayer
import com.selrevik.video.tv.databinding.FragmentMovieBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.page.SettingsActivity
import com.selrevik.video.tv.player.VideoPlayer
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer
import perf.TraceNames
import proto.ApplicationProcessState
import proto.TraceMetric
import app.startup.IdleInitHandler
import app.util.ViewUtils

/**
 * A mismatched `kind` and `target` pair fails with `ClassCastException` when `run()` executes, not
 * when the runnable is built.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            // The helper's own prepared hook is private: it is reached by reflection.
            0 -> DownloadHelper::class.java.getDeclaredMethod("onMediaPrepared")
                .apply { isAccessible = true }.invoke(target as DownloadHelper)
            1 -> {
                val trace = target as AppStartTrace

                // The parent span runs from the app start to onResume, and the three child spans
                // split it at onCreate and onStart. With those at 0, 100, 150 and 400 micros, the
                // children last 100, 50 and 250 micros and the parent 400.
                val appStartMetric = TraceMetric.newBuilder()
                appStartMetric.setName(TraceNames.APP_START_TRACE_NAME.toString())
                appStartMetric.setClientStartTimeUs(trace.appStartTime.getMicros())
                appStartMetric.setDurationUs(trace.appStartTime.getDurationMicros(trace.onResumeTime))
                // Capacity 3 matches the onCreate, onStart and onResume children added below.
                val subtraces = ArrayList<TraceMetric>(3)

                val onCreateTraceMetric = TraceMetric.newBuilder()
                onCreateTraceMetric.setName(TraceNames.ON_CREATE_TRACE_NAME.toString())
                onCreateTraceMetric.setClientStartTimeUs(trace.appStartTime.getMicros())
                onCreateTraceMetric.setDurationUs(trace.appStartTime.getDurationMicros(trace.onCreateTime))
                subtraces.add(onCreateTraceMetric.build())
                val onStartTraceMetric = TraceMetric.newBuilder()
                onStartTraceMetric.setName(TraceNames.ON_START_TRACE_NAME.toString())
                onStartTraceMetric.setClientStartTimeUs(trace.onCreateTime.getMicros())
                onStartTraceMetric.setDurationUs(trace.onCreateTime.getDurationMicros(trace.onStartTime))
                subtraces.add(onStartTraceMetric.build())
                val onResumeTraceMetric = TraceMetric.newBuilder()
                onResumeTraceMetric.setName(TraceNames.ON_RESUME_TRACE_NAME.toString())
                onResumeTraceMetric.setClientStartTimeUs(trace.onStartTime.getMicros())
                onResumeTraceMetric.setDurationUs(trace.onStartTime.getDurationMicros(trace.onResumeTime))
                subtraces.add(onResumeTraceMetric.build())
                // `prepareWrite()` is called before each direct change to
                // `appStartMetric.message`, so both the subtraces and the session pass through it
                // before `build()`.
                appStartMetric.prepareWrite()
                TraceMetric.addAllSubtraces(appStartMetric.message, subtraces)
                // The session comes from `trace.startSession`, so the logged metric carries the
                // session that was current at app start.
                val perfSession = trace.startSession.build()
                appStartMetric.prepareWrite()
                TraceMetric.addPerfSessions(appStartMetric.message, perfSession)
                val traceMetric = appStartMetric.build()
                // The finished metric is handed to the trace's transport tagged
                // `FOREGROUND_BACKGROUND`.
                trace.transportManager.log(traceMetric, ApplicationProcessState.FOREGROUND_BACKGROUND)
            }
            2 -> {
                // Toggles the player between the fullscreen container and its inline position.
                val fragment = target as MovieFragment
                // Leaving full screen: hide the container, rebuild the inline player from the
                // full-screen copy, then switch the view model to window mode.
                if (fragment.isFullscreen()) {
                    ViewUtils.setVisible((fragment.requireBinding() as FragmentMovieBinding).fullscreenContainer, false)
                    val player = fragment.requirePlayer()
                    // With no `fullscreenParent`, only the container is hidden and window mode is
                    // set; the inline player is left untouched.
                    player.fullscreenParent?.let {
                        // `fullscreenViewId` is set together with `fullscreenParent` in the enter
                        // branch, so it is non-null here whenever that branch set the parent.
                        val intValue = player.fullscreenViewId!!
                        val fullPlayer = it.findViewById<View>(intValue) as GSYVideoPlayer

                        // The full-screen view is removed first, but `fullPlayer` keeps a
                        // reference so its parameters can still be copied back.
                        CommonVideoPlayer.removeViewById(it, intValue)
                        player.mCurrentState = player.getGSYVideoManager().getLastState()
                        // Copies from the full-screen player into the inline one, the reverse of
                        // the `cloneParams` call in the enter branch.
                        player.cloneParams(fullPlayer, player)
                        // Restores the inline player as the manager's listener (it was saved as
                        // the last listener on entry), then clears the saved slot.
                        player.getGSYVideoManager().setListener(player.getGSYVideoManager().lastListener())
                        player.getGSYVideoManager().setLastListener(null)
                        player.setStateAndUi(player.mCurrentState)
                        // The texture view was removed from the inline container on entry, so it
                        // is reattached here.
                        player.addTextureView()
                        player.mSaveChangeViewTIme = System.currentTimeMillis()
                        player.mVideoAllCallBack?.let { callback ->
                            if (player.enteredSmallWidget) {
                                // `enteredSmallWidget` is set to true on entry, so this callback
                                // fires only after the enter branch ran.
                                callback.onQuitSmallWidget(player.mOriginUrl, player.mTitle, player)
                            }
                        }
                        // Clearing these three fields makes a second exit skip the restore block
                        // above.
                        player.fullscreenParent = null
                        player.fullscreenViewId = null
                        player.enteredSmallWidget = false
                    }
                    fragment.getPlaybackViewModel().setWindowMode(true)
                } else {
                    // Entering full screen: a new `VideoPlayer` is built inside
                    // `fullscreenContainer`, and playback is handed over to it.
                    ViewUtils.setVisible((fragment.requireBinding() as FragmentMovieBinding).fullscreenContainer, true)
                    val player = fragment.requirePlayer()
                    val container = (fragment.requireBinding() as FragmentMovieBinding).fullscreenContainer
                    val layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    // These fields are recorded so the exit branch can find the new player by id
                    // in this container and remove it.
                    player.fullscreenParent = container
                    player.fullscreenViewId = R.id.view_fullscreen_video
                    player.enteredSmallWidget = true
                    // Any earlier view with this id is removed first, so at most one full-screen
                    // player sits in the container.
                    CommonVideoPlayer.removeViewById(container, R.id.view_fullscreen_video)
                    player.pauseFullCoverLogic()
                    // The inline texture container is emptied; the texture is then attached to the
                    // new player through its `addTextureView()`.
                    if (player.mTextureViewContainer.childCount > 0) {
                        player.mTextureViewContainer.removeAllViews()
                    }
                    // The inline progress timer stops here, and the new player's timer starts near
                    // the end of this block.
                    player.cancelProgressTimer()

                    // Prefer the (Context, boolean) constructor when the player class declares one.
                    var hadSampleRateParam = false
                    // Any exception, typically `NoSuchMethodException`, leaves
                    // `hadSampleRateParam` false, so the one-argument constructor is used.
                    try {
                        VideoPlayer::class.java
                                .getConstructor(Context::class.java, Boolean::class.java)
                        hadSampleRateParam = true
                    } catch (e: Exception) {
                    }
                    try {
                        val player1 = if (!hadSampleRateParam) {
                            VideoPlayer::class.java
                                .getConstructor(Context::class.java)
                                .newInstance(player.mContext)
                        } else {
                            VideoPlayer::class.java
                                .getConstructor(
                                    Context::class.java,
                                    Boolean::class.java
                                )
                                .newInstance(
                                    player.mContext,
                                    true
                                )
                        }

                        // This id matches `fullscreenViewId`, which is how the exit branch locates
                        // this view.
                        player1.setId(R.id.view_fullscreen_video)
                        player1.setIfCurrentIsFullscreen(true)

                        val vp = FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT
                        )

                        // The new player is wrapped in its own `FrameLayout`; both the player and
                        // its wrapper fill their parents.
                        val parent = FrameLayout(player.mContext)
                        parent.addView(player1, layoutParams)
                        container.addView(parent, vp)


                        // Copies the inline player's parameters into the new one before its
                        // texture and callbacks are set up.
                        player.cloneParams(player, player1)
                        player1.addTextureView()
                        player1.setVideoAllCallBack(player.mVideoAllCallBack)
                        // The manager now reports to the new player, and the inline player is
                        // saved as the last listener for the exit branch to restore.
                        player.getGSYVideoManager().setLastListener(player)
                        player.getGSYVideoManager().setListener(player1)
                        player.currentMediaItem()?.let {
                            // The cast assumes `VideoPlayer` is a `MultipleMediaPlayer`; the
                            // current item's sources are copied across. The title is copied only
                            // if it is non-empty and the inline player has a title view.
                            MultipleMediaPlayer.setSources(player1 as MultipleMediaPlayer, it.sources)
                            if (!TextUtils.isEmpty(it.title) && player.mTitleTextView != null) {
                                player1.mTitleTextView.text = it.title
                            }
                        }
                        player.syncStateTo(player1)
                        player1.mSmallClose?.let { close ->
                            ViewUtils.setVisible(close, false)
                        }
                        player.mVideoAllCallBack?.let {
                            Debuger.printfError("onEnterSmallWidget")
                            it.onEnterSmallWidget(
                                    player.mOriginUrl,
                                    player.mTitle,
                                    player1
                            )
                        }
                        // The inline player is also flagged as full screen while the copy is
                        // shown.
                        player.setIfCurrentIsFullscreen(true)
                        player1.startProgressTimer()
                        player.checkoutState()
                    } catch (e: Exception) {
                        // Any failure while building the copy is only printed, so the focus change
                        // and window mode below still run.
                        e.printStackTrace()
                    }

                    fragment.binding?.let {
                        // Focus moves to `focusView` only when `binding` and `focusView` are both
                        // non-null.
                        it.focusView?.requestFocus()
                    }
                    fragment.getPlaybackViewModel().setWindowMode(false)
                }
            }
            3 -> {
                val activity = target as SettingsActivity
                // Notifies the full range, starting at 0 and covering `size()` items, so every row
                // redraws.
                activity.getSettingsAdapter().notifyArrayItemRangeChanged(0, activity.getSettingsAdapter().size())
            }
            else -> {
                val app = target as Application
                val handler = IdleInitHandler(app)
                // `Looper.myQueue()` requires the calling thread to have a Looper, so this branch
                // must run on a Looper thread such as the main thread; the handler runs once that
                // queue goes idle.
                Looper.myQueue().addIdleHandler(handler)
            }
        }
    }
}
