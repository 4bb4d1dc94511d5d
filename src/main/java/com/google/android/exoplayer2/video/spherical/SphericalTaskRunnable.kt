package com.google.android.exoplayer2.video.spherical

import android.graphics.SurfaceTexture
import android.os.Handler
import com.google.firebase.perf.util.Timer
import com.selrevik.video.player.CommonVideoPlayer
import e6.e_2
import playback.PlayerGestureDetector
import playback.PlayerGestureListener
import t4.p_2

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
                val t = target as p_2
                val job = argument as p5.b_2
                // This holds t's lock. While t.b is null, the job is queued in t.a. Once t.b is
                // set, job.get() is called and its result added directly, still under the lock.
                synchronized(t) {
                    if (t.b == null) {
                        t.a.add(job)
                    } else {
                        t.b.add(job.get())
                    }
                }
            }
            2 -> {
                val t = target as e_2
                val timer = argument as Timer

                val metric: h6.b_2? = t.b(timer)

                // A null result from t.b(timer) is dropped rather than added.
                if (metric != null) {
                    t.b.add(metric)
                }
            }
            3 -> {
                val t = target as f6.e_2
                val perfSession = argument as f6.b_2
                t.d(perfSession.a, perfSession.b)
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
