/*
 * Chooses between two video player back ends for the GSY player framework and keeps the choice in
 * SettingPrefs under "player_core". init reads the stored value with a default of 1, so the
 * ExoPlayer path is used until a 0 is stored. setPlayerCore stores the choice before applying it.
 * The ExoPlayer path installs cache, data source, logging and media-source hooks and enables
 * MediaCodec. The other path installs the default player manager and posts a notice to the main
 * thread.
 */
package app.startup

import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.selrevik.video.util.video.Exo2PlayerManager
import com.selrevik.video.util.video.ExoCacheManager
import com.selrevik.video.util.video.ExoComponentProvider
import com.selrevik.video.util.video.ExoDecoderSettings
import com.selrevik.video.util.video.ExoMediaSourceSupplier
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.mars.xlog.Log
import app.video.AppConfig
import app.video.PlaybackErrorListener
import app.video.PlayerEventReporter
import app.network.ApiClient
import playback.PlayerStatusHolder
import player.DefaultPlayerManager
import app.storage.SettingPrefs
import task.Task
import tv.danmaku.ijk.media.exo2.ExoSourceManager
import okhttp3.CacheControl
import java.util.ArrayList
import java.util.HashSet

/**
 * 视频组件初始化任务
 */
object VideoComponentsInitTask : Task("VideoComponentsInitTask", true, true) {

    /**
     * Holds the last value passed to setPlayerCore; true means the ExoPlayer path.
     */
    var useExoCore: Boolean = false
    val callbacks = HashSet<PlaybackErrorListener>()

    fun configurePlayerCore(enabled: Boolean) {
        if (enabled) {
            ExoComponentProvider.playCacheSize = 10 * 1000 * 1000L
            ExoComponentProvider.setLoggerFactory { PlayerEventReporter(it) }
            // With FORCE_NETWORK, media requests made through this factory skip OkHttp's response
            // cache.
            ExoComponentProvider.setHttpDataSourceFactory(OkHttpDataSource.Factory(ApiClient.httpClient).setCacheControl(CacheControl.FORCE_NETWORK))
            PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
            CacheFactory.setCacheManager(ExoCacheManager::class.java)
            ExoSourceManager.setExoMediaSourceInterceptListener(ExoMediaSourceSupplier.getInstance())
            PlayerStatusHolder.getInstance().callbacks = ArrayList()
            GSYVideoType.enableMediaCodec()
            GSYVideoType.enableMediaCodecTexture()

            // Only debug builds honour a stored decoder_mode; release builds always pass 0.
            ExoDecoderSettings.setRenderMode(
                if (AppConfig.isDebug) SettingPrefs.store.getInt("decoder_mode", 0) else 0
            )

        } else {
            PlayerFactory.setPlayManager(DefaultPlayerManager::class.java)
            if (!AppConfig.isDebug) {
                // Log level 8 (silent) is forced only in release builds; debug builds keep the current level.
                DefaultPlayerManager.logLevel = 8
            }
            // Posting to the main looper runs the notice on the main thread after this call
            // returns; only the non-Exo branch posts it.
            Handler(Looper.getMainLooper()).post(PlayerCoreNotifier(enabled))
        }
    }

    fun setPlayerCore(core: Boolean) {
        useExoCore = core
        Log.d("VideoComponentsInitTask", "user exo core config : $core")
        // Stored as 1 or 0 to match the == 1 check in init.
        SettingPrefs.store.putInt("player_core", if (core) 1 else 0)
        configurePlayerCore(core)
    }

    override fun init() {
        setPlayerCore(
            SettingPrefs.store.getInt(
                "player_core",
                1
            ) == 1
        )
    }
}
