// Stand-in for Firebase Analytics' connector registrar (firebase-analytics is not served): the
// component factory body that app.support.CompatHelper.create calls. It builds a connector on the
// FirebaseAnalytics stand-in: events logged through it carry their origin in "_o" and reach every
// listener registered for an allowed origin.
package com.google.firebase.analytics.connector.internal

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.components.ComponentContainer
import measurement.AnalyticsConnector
import measurement.AnalyticsConnectorHandle

class AnalyticsConnectorRegistrar {
    /** One listener per origin; only the origins Firebase SDKs use may register. */
    class Connector(private val analytics: FirebaseAnalytics) : AnalyticsConnector {
        private val listeners = HashMap<String, AnalyticsConnector.AnalyticsConnectorListener>()

        override fun registerListener(
            origin: String,
            listener: AnalyticsConnector.AnalyticsConnectorListener,
        ): AnalyticsConnectorHandle? = synchronized(listeners) {
            if (origin !in ALLOWED_ORIGINS || listeners.containsKey(origin)) return null
            listeners[origin] = listener
            AnalyticsConnectorHandle { synchronized(listeners) { listeners.remove(origin) } }
        }

        override fun logEvent(origin: String, name: String, params: Bundle?) {
            val event = Bundle(params ?: Bundle()).apply { putString("_o", origin) }
            analytics.logEvent(name, event)
            val extras = Bundle().apply {
                putString("name", name)
                putBundle("params", event)
            }
            synchronized(listeners) { listeners.values.toList() }.forEach { it.onMessageTriggered(2, extras) }
        }
    }

    companion object {
        private val ALLOWED_ORIGINS = setOf("fiam", "clx", "crash")

        @JvmStatic
        fun `_lambda$getComponents$0`(container: ComponentContainer): Any? =
            Connector(FirebaseAnalytics.getInstance(container.get(Context::class.java)))
    }
}
