/*
 * A single Runnable that switches on an Int type code to run one of several small jobs: reporting
 * a fragment strict-mode violation, running a runnable at a set thread priority, reporting loaded
 * DRM keys, reporting enabled video decoder counters, or showing the soft keyboard. How first and
 * second are cast depends on type, so a mismatched pair throws ClassCastException when run.
 */
package app.task

import android.app.Activity
import android.content.Context
import android.os.Process
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import app.thread.ThreadPriorityConfig
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.video.VideoRendererEventListener

/**
 *类型为0时: first是FragmentStrictMode.Policy类型，second是Violation类型
 *类型为1时: first是ThreadPriorityConfig类型，second是Runnable类型
 *类型为2时: first是DrmSessionEventListener.EventDispatcher类型，second是DrmSessionEventListener类型
 *类型为3时: first是VideoRendererEventListener.EventDispatcher类型，second是DecoderCounters类型
 *其他类型: first是Context类型，second是View类型(可为空)，弹出软键盘
 * */
internal class TaskRunnable(
    private val type: Int,
    private val first: Any?,
    private val second: Any?,
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                (first as FragmentStrictMode.Policy).listener?.onViolation(second as Violation)
            }
            1 -> {
                val priorityConfig = first as ThreadPriorityConfig
                val runnable = second as Runnable
                try {
                    // A failed priority change is ignored so the wrapped runnable still runs at
                    // the current priority. The new priority is not restored afterwards and stays
                    // on the thread.
                    Process.setThreadPriority(priorityConfig.priority)
                } catch (ignored: Throwable) {
                }
                runnable.run()
            }
            2 -> {
                val input = first as DrmSessionEventListener.EventDispatcher
                val listener = second as DrmSessionEventListener
                listener.onDrmKeysLoaded(input.windowIndex, input.mediaPeriodId)
            }
            3 -> {
                val input = first as VideoRendererEventListener.EventDispatcher
                val counters = second as DecoderCounters
                input.enabled(counters)
            }
            else -> {
                val context = first as Context
                // With no view given, an Activity's focused view is used unless the activity is
                // finishing or destroyed; a non-Activity context with a null view does nothing.
                var view = second as View?
                if (view == null && context is Activity) {
                    if (context.isDestroyed || context.isFinishing) {
                        return
                    }
                    view = context.currentFocus
                }
                if (view != null) {
                    // Focus is requested first so the keyboard targets this view; flag 2 is
                    // InputMethodManager.SHOW_FORCED.
                    view.requestFocus()
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, 2)
                }
            }
        }
    }
}
