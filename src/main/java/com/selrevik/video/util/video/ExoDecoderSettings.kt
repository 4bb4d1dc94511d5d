/*
 * Global decoder mode, read once by each initVideoPlayer call, so a change applies only to players
 * built after it.
 */
package com.selrevik.video.util.video

import com.google.android.exoplayer2.DefaultRenderersFactory

/** The decoder choice of the Exo engine: a DefaultRenderersFactory extension renderer mode (0 off, 1 on, 2 prefer). */
object ExoDecoderSettings {
    @JvmStatic
    var renderMode: Int = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        private set

    @JvmStatic
    fun setRenderMode(mode: Int) {
        renderMode = mode
    }
}
