/*
 * A single shared interceptor that notes the uri of each play in global fields. It returns no
 * source, so the caller falls back to building its own.
 */
package com.selrevik.video.util.video

import android.net.Uri
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.upstream.DataSource
import tv.danmaku.ijk.media.exo2.ExoMediaSourceInterceptListener

/**
 * The app's source interceptor: it records the uri being played for the statistics reports
 * ([statisticsUri] with the show and episode codes the page sets) and hands out the app's HTTP
 * factory; the engine builds the source itself.
 */
class ExoMediaSourceSupplier private constructor() : ExoMediaSourceInterceptListener {

    override fun getMediaSource(url: String, looping: Boolean, headers: MutableMap<String, String>?): MediaSource? {
        // Overwritten on every play, so it holds the most recent url; Uri.parse does not validate
        // it.
        statisticsUri = Uri.parse(url)
        return null
    }

    override fun getHttpDataSourceFactory(headers: MutableMap<String, String>?): DataSource.Factory =
        ExoComponentProvider.httpDataSourceFactory(headers)

    companion object {
        // The private constructor leaves this as the only instance.
        private val instance = ExoMediaSourceSupplier()

        @JvmStatic
        fun getInstance(): ExoMediaSourceSupplier = instance

        // Companion fields are shared by all players and pages, and each new value replaces the
        // old one.
        @JvmStatic
        var statisticsUri: Uri? = null

        /** show_id_code of the show being played. */
        @JvmStatic
        var statisticsSeriesInfo: String? = null

        /** play_id_code of the episode being played. */
        @JvmStatic
        var statisticsEpInfo: String? = null
    }
}
