/*
 * Connects the player's data sources to the shared SimpleCache held by ExoComponentProvider.
 * Exo2PlayerManager calls wrap when this is its cache manager.
 */
package com.selrevik.video.util.video

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.shuyu.gsyvideoplayer.cache.ICacheManager

/** The Exo engine's play cache: reads go through [ExoComponentProvider.playCache]. */
class ExoCacheManager : ICacheManager {

    fun wrap(context: Context, upstream: DataSource.Factory): DataSource.Factory =
        CacheDataSource.Factory()
            .setCache(ExoComponentProvider.playCache(context))
            .setUpstreamDataSourceFactory(upstream)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    override fun clearCache(context: Context, url: String) {
        ExoComponentProvider.clearPlayCache(context, url)
    }

    /**
     * Does nothing, so the shared cache stays open for later players.
     */
    override fun release() {}
}
