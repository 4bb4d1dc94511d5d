// Stand-in for Firebase Performance's component registrar (firebase-perf is not served): its
// early component is the app-start trace.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.AppStartTrace

object FirebasePerfRegistrar {
    @JvmStatic fun createEarly(container: Any?): Any = AppStartTrace.getInstance()
}
