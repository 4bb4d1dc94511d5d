/*
 * Process-wide holder of the Exo engine's parts. The setters store a logger factory and an HTTP
 * factory, which Exo2PlayerManager reads for each new player. The SimpleCache is built on first
 * use and then reused by every player and by clearPlayCache.
 */
package com.selrevik.video.util.video

import android.content.Context
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

/**
 * What the Exo engine is built from: the HTTP factory, the play cache of [playCacheSize] bytes and
 * the event logger made for each new player.
 */
object ExoComponentProvider {

    /**
     * A fun interface, so Kotlin callers can pass a lambda.
     */
    fun interface LoggerFactory {
        fun create(selector: MappingTrackSelector): ExoEventLogger
    }

    /**
     * 100,000,000 bytes. It is read only when the cache is first built, so a later change leaves
     * the existing evictor as it was.
     */
    @JvmStatic
    var playCacheSize: Long = 100 * 1000 * 1000L

    private var loggerFactory: LoggerFactory? = null
    private var httpDataSourceFactory: HttpDataSource.Factory? = null
    private var cache: SimpleCache? = null

    @JvmStatic
    fun setLoggerFactory(factory: LoggerFactory) {
        loggerFactory = factory
    }

    @JvmStatic
    fun setHttpDataSourceFactory(factory: HttpDataSource.Factory) {
        httpDataSourceFactory = factory
    }

    /** The logger for a new player, or null when none is set. */
    fun newLogger(selector: MappingTrackSelector): ExoEventLogger? = loggerFactory?.create(selector)

    /** The HTTP factory with [headers] as default request properties. */
    fun httpDataSourceFactory(headers: Map<String, String>?): HttpDataSource.Factory {
        // With no factory set, each call makes a fresh DefaultHttpDataSource.Factory; a factory
        // that is set is one object shared by every call.
        val factory = httpDataSourceFactory ?: DefaultHttpDataSource.Factory()
        if (!headers.isNullOrEmpty()) factory.setDefaultRequestProperties(headers)
        return factory
    }

    /**
     * SimpleCache allows only one instance per folder, so the lock keeps two threads from both
     * building one. The application context keeps no Activity alive.
     */
    @Synchronized
    fun playCache(context: Context): SimpleCache {
        return cache ?: SimpleCache(
            File(context.applicationContext.cacheDir, "exo_play_cache"),
            LeastRecentlyUsedCacheEvictor(playCacheSize),
            StandaloneDatabaseProvider(context.applicationContext)
        ).also { cache = it }
    }

    /** Drops the cached data of [url], so that the next play fetches it again. */
    @JvmStatic
    fun clearPlayCache(context: Context, url: String) {
        // Builds the cache if no player has done so yet.
        playCache(context).removeResource(url)
    }
}
