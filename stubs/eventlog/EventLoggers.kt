// Stand-in for Firebase Crashlytics' analytics event loggers and receivers (Crashlytics is not served).
package eventlog

import android.os.Bundle
import breadcrumbs.BreadcrumbHandler
import breadcrumbs.BreadcrumbSource
import measurement.AnalyticsConnector
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** Logs an analytics event. */
interface AnalyticsEventLogger {
    fun logEvent(name: String, params: Bundle?)
}

/** Receives the analytics events that the connector reports back. */
interface AnalyticsEventReceiver {
    fun onEvent(name: String, params: Bundle?)
}

/** Logs events through the analytics connector under the Crashlytics origin "clx". */
class ConnectorEventLogger(private val connector: AnalyticsConnector) : AnalyticsEventLogger {
    override fun logEvent(name: String, params: Bundle?) {
        connector.logEvent("clx", name, params)
    }
}

/**
 * Logs through [logger], then waits (up to [timeout] in [unit]) until the connector reports the
 * event back through [onEvent].
 */
class BlockingEventLogger(
    private val logger: ConnectorEventLogger,
    private val unit: TimeUnit,
    private val timeout: Long = 0L
) : AnalyticsEventLogger, AnalyticsEventReceiver {
    private val lock = Any()
    private var latch: CountDownLatch? = null

    override fun logEvent(name: String, params: Bundle?) {
        synchronized(lock) {
            val l = CountDownLatch(1)
            latch = l
            logger.logEvent(name, params)
            l.await(timeout, unit)
            latch = null
        }
    }

    override fun onEvent(name: String, params: Bundle?) {
        if (name == "_ae") latch?.countDown()
    }
}

/** Turns received analytics events into breadcrumbs for the registered handlers. */
class BreadcrumbEventReceiver : BreadcrumbSource, AnalyticsEventReceiver {
    private val handlers = ArrayList<BreadcrumbHandler>()

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        synchronized(handlers) { handlers.add(handler) }
    }

    override fun onEvent(name: String, params: Bundle?) {
        // The line here is "$A$:" then the name and a {key=value} list, unlike Crashlytics, which
        // writes a JSON object of the name and parameters after "$A$:".
        val line = "\$A\$:" + name + (params?.keySet()?.joinToString(",", "{", "}") { "$it=${params.get(it)}" } ?: "{}")
        synchronized(handlers) { handlers.toList() }.forEach { it.handleBreadcrumb(line) }
    }
}
