// Stand-in for Firebase Crashlytics' native (NDK) component proxy (Crashlytics is not served).
package crash

import java.util.concurrent.atomic.AtomicReference

/** The NDK crash component, once it is loaded. */
interface NativeComponent {
    fun hasCrashDataForSession(sessionId: String): Boolean
}

/** Holds the native component once its deferred provider becomes available (FilterRowListener). */
class NativeComponentProxy {
    @JvmField val availableComponent = AtomicReference<NativeComponent>(null)
}
