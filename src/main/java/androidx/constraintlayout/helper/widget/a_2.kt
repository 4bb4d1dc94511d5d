package androidx.constraintlayout.helper.widget

import android.view.View
import com.google.firebase.perf.metrics.AppStartTrace
import h6.d_2
import h6.m_2

/** [kind] picks the work on [target]: 3 logs the app start up to the first frame, 5 focuses a view. */
class a_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val trace = target as AppStartTrace
                val firstFrame = trace.k ?: return
                val metric = m_2.Q().v("_experiment_app_start_ttid")
                    .r(trace.g.getMicros()).s(trace.g.getDurationMicros(firstFrame)).n()
                trace.b.c(metric, d_2.FOREGROUND_BACKGROUND)
            }
            else -> (target as View).requestFocus()
        }
    }
}
