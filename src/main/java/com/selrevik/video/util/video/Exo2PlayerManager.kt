/*
 * Builds and drives one ExoPlayer for the player views. initVideoPlayer takes the HTTP factory and
 * the source from the interceptor when it gives them, and otherwise from ExoComponentProvider and
 * DefaultMediaSourceFactory. It puts the play cache in front when asked, then builds, wires and
 * prepares the player. The other methods act on the player field; once release has cleared it,
 * they do nothing and return zero or false.
 */
package com.selrevik.video.util.video

import android.content.Context
import android.view.Surface
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.video.VideoSize
import com.shuyu.gsyvideoplayer.cache.ICacheManager
import com.shuyu.gsyvideoplayer.player.IPlayerManager
import tv.danmaku.ijk.media.exo2.ExoSourceManager

/**
 * The Exo engine behind the player views: an ExoPlayer built with the app's decoder mode, HTTP
 * factory, play cache, source interceptor and event logger.
 */
class Exo2PlayerManager : IPlayerManager {
    private var player: ExoPlayer? = null

    override fun initVideoPlayer(
        context: Context, url: String, headers: MutableMap<String, String>?, looping: Boolean, speed: Float,
        cacheManager: ICacheManager?, events: IPlayerManager.Events
    ) {
        val selector = DefaultTrackSelector(context)
        val renderers = DefaultRenderersFactory(context).setExtensionRendererMode(ExoDecoderSettings.renderMode)
        val interceptor = ExoSourceManager.getExoMediaSourceInterceptListener()
        val http = interceptor?.getHttpDataSourceFactory(headers) ?: ExoComponentProvider.httpDataSourceFactory(headers)
        // DefaultDataSource hands http and https uris to the HTTP factory and opens file, asset
        // and content uris itself.
        val upstream: DataSource.Factory = DefaultDataSource.Factory(context, http)
        // Only an ExoCacheManager adds the cache; any other cache manager, or none at all, leaves
        // reads going straight upstream.
        val dataSourceFactory = (cacheManager as? ExoCacheManager)?.wrap(context, upstream) ?: upstream
        val source = interceptor?.getMediaSource(url, looping, headers)
            ?: DefaultMediaSourceFactory(dataSourceFactory).createMediaSource(MediaItem.fromUri(url))
        val p = ExoPlayer.Builder(context, renderers).setTrackSelector(selector).build()
        player = p
        // The logger is added both as analytics listener and as player listener, since
        // ExoEventLogger implements Player.Listener too. With no factory set, nothing is added.
        ExoComponentProvider.newLogger(selector)?.let {
            p.addAnalyticsListener(it)
            p.addListener(it)
        }
        // Turns ExoPlayer states into the view's callbacks. For the states BUFFERING, READY,
        // BUFFERING, READY, ENDED it reports onPrepared, onBuffering(true), onBuffering(false),
        // onCompletion. Buffering before the first READY is not reported, and IDLE is ignored.
        p.addListener(object : Player.Listener {
            private var prepared = false
            private var buffering = false

            override fun onPlaybackStateChanged(state: Int) {
                when (state) {
                    Player.STATE_READY -> if (!prepared) {
                        prepared = true
                        events.onPrepared()
                    } else if (buffering) {
                        buffering = false
                        events.onBuffering(false)
                    }
                    Player.STATE_BUFFERING -> if (prepared && !buffering) {
                        buffering = true
                        events.onBuffering(true)
                    }
                    Player.STATE_ENDED -> events.onCompletion()
                    else -> {}
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                // The second argument is always 0; only the PlaybackException code is passed on.
                events.onError(error.errorCode, 0)
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                events.onVideoSizeChanged(videoSize.width, videoSize.height)
            }
        })
        p.repeatMode = if (looping) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        p.setPlaybackSpeed(speed)
        p.setMediaSource(source)
        // Everything is configured and both listeners are attached before prepare, so the first
        // state changes of the new player reach them.
        p.prepare()
    }

    override fun setDisplay(surface: Surface?) { player?.setVideoSurface(surface) }
    override fun start() { player?.play() }
    override fun pause() { player?.pause() }
    override fun seekTo(timeMs: Long) { player?.seekTo(timeMs) }
    override fun getCurrentPosition(): Long = player?.currentPosition ?: 0L
    /**
     * ExoPlayer reports an unknown duration as a negative value, which becomes 0 here.
     */
    override fun getDuration(): Long = player?.duration?.takeIf { it > 0 } ?: 0L
    override fun isPlaying(): Boolean = player?.isPlaying ?: false
    override fun setSpeed(speed: Float) { player?.setPlaybackSpeed(speed) }
    override fun release() {
        player?.release()
        // Clearing the reference turns later calls into no-ops instead of acting on a released
        // player.
        player = null
    }
}
