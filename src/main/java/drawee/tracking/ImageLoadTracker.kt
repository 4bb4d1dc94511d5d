/*
 * Tracks Fresco image-load performance for one PipelineDraweeController and passes snapshots of a
 * shared ImagePerfState to the registered ImagePerfDataListeners. setTracking(true) lazily builds
 * the controller, request and origin listeners around that state and attaches them to the
 * pipeline. setTracking(false) detaches them but keeps them for reuse. Status and visibility
 * updates reach listeners only while tracking is on and the list is non-empty. On a SUCCESS
 * status, the bounds of the top-level drawable are recorded as the on-screen size before the
 * snapshot is taken.
 */
package drawee.tracking

import android.graphics.Rect
import com.facebook.common.time.AwakeTimeSinceBootClock
import com.facebook.common.internal.Supplier
import com.facebook.common.internal.Suppliers
import com.facebook.drawee.backends.pipeline.PipelineDraweeController
import com.facebook.drawee.backends.pipeline.info.ImageLoadStatus
import com.facebook.drawee.backends.pipeline.info.ImageOriginListener
import com.facebook.drawee.backends.pipeline.info.ImageOriginRequestListener
import com.facebook.drawee.backends.pipeline.info.ImagePerfDataListener
import com.facebook.drawee.backends.pipeline.info.ImagePerfNotifier
import com.facebook.drawee.backends.pipeline.info.ImagePerfState
import com.facebook.drawee.backends.pipeline.info.internal.ImagePerfControllerListener2
import com.facebook.drawee.backends.pipeline.info.internal.ImagePerfRequestListener
import com.facebook.imagepipeline.listener.ForwardingRequestListener
import java.util.concurrent.CopyOnWriteArrayList

class ImageLoadTracker(val clock: AwakeTimeSinceBootClock, val pipeline: PipelineDraweeController) : ImagePerfNotifier {
    /**
     * The one state object that every helper created in setTracking writes into.
     */
    val resultHolder = ImagePerfState()
    var memoryCache: ImageOriginRequestListener? = null
    var callback: ImageOriginListener? = null
    var boundsListener: ImagePerfRequestListener? = null
    var dispatchListener: ImagePerfControllerListener2? = null
    var visibilityCallback: ForwardingRequestListener? = null

    /**
     * Null until assigned; while null or empty, the notify methods skip holder.snapshot() and report
     * nothing.
     */
    var listeners: CopyOnWriteArrayList<ImagePerfDataListener>? = null

    val visibleSupplier: Supplier<Boolean> = Suppliers.BOOLEAN_FALSE

    private var tracking = false

    override fun notifyListenersOfVisibilityStateUpdate(holder: ImagePerfState, info: Int) {
        if (tracking && listeners?.isNotEmpty() == true) {
            val data = holder.snapshot()
            listeners?.forEach { it.onImageVisibilityUpdated(data, info) }
        }
    }


    override fun notifyStatusUpdated(holder: ImagePerfState, status: Int) {
        // The status is stored even while tracking is off, so a later snapshot still holds the
        // latest status.
        holder.setImageLoadStatus(status)
        if (tracking && listeners?.isNotEmpty() == true) {
            val container = pipeline.hierarchy
            // 加载成功时读取图像的bounds
            if (status == ImageLoadStatus.SUCCESS
                && container != null
                && container.topLevelDrawable != null
            ) {
                val drawable = container.topLevelDrawable!!
                val bounds: Rect = drawable.bounds
                holder.setOnScreenWidth(bounds.width())
                holder.setOnScreenHeight(bounds.height())
            }
            val data = holder.snapshot()
            listeners?.forEach { it.onImageLoadStatusUpdated(data, status) }
        }
    }

    /**
     * Enabling creates each helper only once and reuses it later; an existing memory cache just
     * gets pipeline.id again. visibilityCallback must come after boundsListener and memoryCache,
     * which it needs.
     */
    fun setTracking(value: Boolean) {
        // The flag is set before anything is attached, so callbacks fired during attaching already
        // see the new value.
        tracking = value
        if (value) {
            if (dispatchListener == null) {
                dispatchListener = ImagePerfControllerListener2(clock, resultHolder, this, visibleSupplier, Suppliers.BOOLEAN_FALSE)
            }
            if (boundsListener == null) {
                boundsListener = ImagePerfRequestListener(clock, resultHolder)
            }
            if (callback == null) {
                // Records where the image came from, then reports ORIGIN_AVAILABLE.
                callback = ImageOriginListener { _, origin, _, producer ->
                    resultHolder.setImageOrigin(origin)
                    resultHolder.setUltimateProducerName(producer)
                    notifyStatusUpdated(resultHolder, ImageLoadStatus.ORIGIN_AVAILABLE)
                }
            }
            if (memoryCache == null) {
                // A reused listener is re-bound to the current pipeline.id on each enable.
                memoryCache = ImageOriginRequestListener(pipeline.id, callback)
            } else {
                memoryCache!!.init(pipeline.id)
            }
            if (visibilityCallback == null) {
                visibilityCallback =
                    ForwardingRequestListener(boundsListener!!, memoryCache!!)
            }
            if (callback != null) {
                pipeline.addImageOriginListener(callback!!)
            }
            if (dispatchListener != null) {
                // The controller's forwarding listener list is synchronized, as is the removal below.
                pipeline.addControllerListener2(dispatchListener!!)
            }
            if (visibilityCallback != null) {
                pipeline.addRequestListener(visibilityCallback!!)
            }
        } else {
            // Disabling leaves every field set; callbacks that still arrive reach the notify
            // methods, which skip reporting because tracking is false.
            if (callback != null) {
                // The controller holds either a forwarding listener with several listeners or one
                // listener directly, which is cleared only when it is ours.
                pipeline.removeImageOriginListener(callback!!)
            }
            if (dispatchListener != null) {
                pipeline.removeControllerListener2(dispatchListener!!)
            }

            if (visibilityCallback != null) {
                pipeline.removeRequestListener(visibilityCallback!!)
            }
        }
    }
}
