package drawee.tracking

import android.graphics.Rect
import com.facebook.common.time.AwakeTimeSinceBootClock
import d2.d_2
import d2.f_2
import d2.g_2
import e1.i_2
import e1.k_2
import java.util.concurrent.CopyOnWriteArrayList

class ImageLoadTracker(val clock: AwakeTimeSinceBootClock, val pipeline: q1.c) {
    val resultHolder = g_2()
    var memoryCache: s1.c? = null
    var callback: t1.b_2? = null
    var boundsListener: t1.c? = null
    var dispatchListener: t1.a_2? = null
    var visibilityCallback: p2.c? = null

    /**
     * Null until assigned; while null or empty, the notify methods skip holder.b() and report
     * nothing.
     */
    var listeners: CopyOnWriteArrayList<f_2>? = null

    val visibleSupplier = k_2.b as i_2<Boolean>

    var tracking = false

    fun notifyRelease(holder: g_2, info: d2.i_2) {
        if (tracking && listeners?.isNotEmpty() == true) {
            holder.b()
            listeners?.forEach { it.a() }
        }
    }


    fun notifyResult(holder: g_2, status: d_2) {
        holder.d = status
        if (tracking && listeners?.isNotEmpty() == true) {
            val container = pipeline.f
            // 加载成功时读取图像的bounds
            if (status === d_2.SUCCESS
                && container != null
                && container.c() != null
            ) {
                val drawable = container.c()!!
                val bounds: Rect = drawable.bounds
                bounds.width()
                bounds.height()
            }
            holder.b()
            listeners?.forEach { it.b() }
        }
    }

    /**
     * Enabling creates each helper only once and reuses it later; an existing memory cache just
     * gets pipeline.h again. visibilityCallback must come after boundsListener and memoryCache,
     * which it needs.
     */
    fun setTracking(value: Boolean) {
        tracking = value
        if (value) {
            if (dispatchListener == null) {
                dispatchListener = t1.a_2(clock, resultHolder, this, visibleSupplier)
            }
            if (boundsListener == null) {
                boundsListener = t1.c(clock, resultHolder)
            }
            if (callback == null) {
                callback = t1.b_2(resultHolder)
            }
            if (memoryCache == null) {
                memoryCache = s1.c(pipeline.h, callback)
            } else {
                memoryCache!!.a = pipeline.h
            }
            if (visibilityCallback == null) {
                visibilityCallback =
                    p2.c(boundsListener!!, memoryCache!!)
            }
            if (callback != null) {
                pipeline.C(callback!!)
            }
            if (dispatchListener != null) {
                // Adding to pipeline.e.a holds the same lock as the removal below.
                synchronized(pipeline.e) {
                    pipeline.e.a.add(dispatchListener)
                }
            }
            if (visibilityCallback != null) {
                pipeline.D(visibilityCallback!!)
            }
        } else {
            // Disabling unregisters but keeps the helpers, so re-enabling registers the same
            // instances again.
            if (callback != null) {
                val that = pipeline
                val it = callback
                synchronized(that) {
                    // pipeline.E holds either an s1.a_2 with several listeners or one listener
                    // directly, which is cleared only when it is ours.
                    val listener = that.E
                    if (listener is s1.a_2) {
                        synchronized(listener) { listener.a.remove(it) }
                    } else {
                        if (listener === it) {
                            that.E = null
                        }
                    }
                }
            }
            if (dispatchListener != null) {
                synchronized(pipeline.e) {
                    pipeline.e.a.remove(dispatchListener)
                }
            }

            if (visibilityCallback != null) {
                val that = pipeline
                val it = visibilityCallback
                synchronized(that) {
                    that.D?.remove(it)
                }
            }
        }
    }
}
