package player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import com.shuyu.gsyvideoplayer.cache.ICacheManager
import com.shuyu.gsyvideoplayer.player.IPlayerManager

/**
 * Stand-in for GSYVideoPlayer's IJK player manager (IJKPlayer is not served): plays through the
 * system MediaPlayer. [logLevel] is the IJK log level, kept for the app's start, which sets it.
 */
class DefaultPlayerManager : IPlayerManager {
    /**
     * logLevel is only stored here; no IJK logging reads it, since playback goes through
     * MediaPlayer.
     */
    companion object {
        @JvmStatic
        var logLevel: Int = 4
    }

    private var player: MediaPlayer? = null
    private var speed = 1f

    /**
     * cacheManager is ignored in this stub, so the url is always played directly, unlike
     * GSYVideoPlayer's managers, which let the cache manager handle the url first.
     */
    override fun initVideoPlayer(
        context: Context, url: String, headers: MutableMap<String, String>?, looping: Boolean, speed: Float,
        cacheManager: ICacheManager?, events: IPlayerManager.Events
    ) {
        val p = MediaPlayer()
        player = p
        this.speed = speed
        p.isLooping = looping
        p.setOnPreparedListener { events.onPrepared() }
        p.setOnCompletionListener { events.onCompletion() }
        p.setOnErrorListener { _, what, extra -> events.onError(what, extra); true }
        p.setOnInfoListener { _, what, _ ->
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) events.onBuffering(true)
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) events.onBuffering(false)
            false
        }
        p.setOnVideoSizeChangedListener { _, w, h -> events.onVideoSizeChanged(w, h) }
        try {
            p.setDataSource(context, Uri.parse(url), headers)
            p.prepareAsync()
        } catch (e: Exception) {
            events.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
        }
    }

    override fun setDisplay(surface: Surface?) { player?.setSurface(surface) }
    override fun start() { player?.start(); applySpeed() }
    override fun pause() { player?.pause() }
    override fun seekTo(timeMs: Long) { player?.seekTo(timeMs.toInt()) }
    override fun getCurrentPosition(): Long = player?.currentPosition?.toLong() ?: 0L
    override fun getDuration(): Long = player?.duration?.toLong() ?: 0L
    override fun isPlaying(): Boolean = player?.isPlaying ?: false
    override fun setSpeed(speed: Float) {
        this.speed = speed
        applySpeed()
    }

    /** The speed kept applies while playing, where the host's player has playback params (Robolectric's has none). */
    private fun applySpeed() {
        player?.let { p -> if (p.isPlaying) p.playbackParams?.let { p.playbackParams = it.setSpeed(speed) } }
    }
    override fun release() {
        player?.release()
        player = null
    }
}
