// Stand-in for the Firebase Analytics connector interfaces (firebase-analytics is not served).
package measurement

import android.os.Bundle

/** Lets another SDK log events under an origin and listen for analytics events. */
interface AnalyticsConnector {
    /** Returns null when the origin is not allowed or already has a listener. */
    fun registerListener(origin: String, listener: AnalyticsConnectorListener): AnalyticsConnectorHandle?

    fun logEvent(origin: String, name: String, params: Bundle?)

    fun interface AnalyticsConnectorListener {
        fun onMessageTriggered(id: Int, extras: Bundle?)
    }
}

/** Returned by a registration; unregister drops the listener. */
fun interface AnalyticsConnectorHandle {
    fun unregister()
}
