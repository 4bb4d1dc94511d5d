/*
 * Base for the loggers made by ExoComponentProvider's logger factory. Exo2PlayerManager adds each
 * one as analytics listener and as player listener, so both kinds of callback arrive here.
 */
package com.selrevik.video.util.video

import android.content.Context
import android.os.SystemClock
import app.video.AppConfig
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.video.VideoRendererEventListener
import com.google.android.exoplayer2.video.VideoSize

/**
 * The engine's event logger: besides the analytics events it gets the player's and the renderers'
 * own callbacks (errors, first frame), timed from its creation ([startTimeMs]).
 */
open class ExoEventLogger(selector: MappingTrackSelector) : AnalyticsEventLogger(selector), Player.Listener,
    AudioRendererEventListener, VideoRendererEventListener {

    /**
     * elapsedRealtime is monotonic, so intervals measured from it are not skewed by clock changes.
     */
    protected val startTimeMs: Long = SystemClock.elapsedRealtime()

    protected val appContext: Context get() = AppConfig.appContext

    // Player.Listener and the renderer listeners both declare these (no-op) callbacks.
    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {}

    /**
     * Covers the one-argument callback of both interfaces. The AnalyticsListener form that takes
     * an EventTime belongs to EventLogger and stays in effect.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {}
}
