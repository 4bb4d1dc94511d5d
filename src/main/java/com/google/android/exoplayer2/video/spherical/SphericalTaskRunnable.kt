package com.google.android.exoplayer2.video.spherical

import android.graphics.SurfaceTexture
import android.os.Handler
import com.google.firebase.perf.util.Timer
import com.selrevik.video.player.CommonVideoPlayer
import components.LazySet
import perf.EventTransport
import perf.MemoryGaugeCollector
import perf.PendingPerfEvent
import playback.PlayerGestureDetector
import playback.PlayerGestureListener
import proto.AndroidMemoryReading

/**
 * kind picks the action, and target and argument must match the types that branch casts to. Kinds
 * other than 0 to 3 all take the last branch.
 */
class SphericalTaskRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {

    override fun run() {
        when (kind) {
            // The view's own surface hook is private: it is reached by reflection.
            0 -> SphericalGLSurfaceView::class.java
                    .getDeclaredMethod("onSurfaceTextureAvailable", SurfaceTexture::class.java)
                    .apply { isAccessible = true }
                    .invoke(target as SphericalGLSurfaceView, argument as SurfaceTexture)
            1 -> {
                val lazySet = target as LazySet
                val provider = argument as com.google.firebase.inject.Provider<*>
                // This holds the set's lock. While the actual set is null, the provider is queued
                // with the others. Once it is set, provider.get() is called and its result added
                // directly, still under the lock.
                synchronized(lazySet) {
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(provider)
                    } else {
                        lazySet.actualSet.add(provider.get())
                    }
                }
            }
            2 -> {
                val collector = target as MemoryGaugeCollector
                val timer = argument as Timer

                val metric: AndroidMemoryReading? = collector.syncCollectMemoryMetric(timer)

                // A null reading is dropped rather than added.
                if (metric != null) {
                    collector.memoryMetricReadings.add(metric)
                }
            }
            3 -> {
                val transport = target as EventTransport
                val event = argument as PendingPerfEvent
                transport.syncLog(event.message, event.appState)
            }
            else -> {
                val v = target as CommonVideoPlayer
                val mHandler = argument as Handler
                // The detector gets the application context rather than the view's own context.
                val applicationContext = v.context.applicationContext
                val listener = PlayerGestureListener(v, mHandler)
                v.gestureDetector = PlayerGestureDetector(v, applicationContext, listener)
            }
        }
    }
}
