// Stand-in for Firebase Crashlytics' analytics connector glue (Crashlytics is not served).
package connector

import android.os.Bundle
import breadcrumbs.BreadcrumbHandler
import breadcrumbs.BreadcrumbSource
import breadcrumbs.DisabledBreadcrumbSource
import eventlog.AnalyticsEventLogger
import eventlog.AnalyticsEventReceiver
import measurement.AnalyticsConnector

/**
 * Holds the breadcrumb source and event logger until analytics becomes available; handlers
 * registered meanwhile are kept in [breadcrumbHandlers] (see AnrCallback / MultiListener).
 */
class AnalyticsDeferredProxy {
    @JvmField var breadcrumbSource: BreadcrumbSource = DisabledBreadcrumbSource()
    @JvmField val breadcrumbHandlers: MutableList<BreadcrumbHandler> = ArrayList()
    @JvmField var eventLogger: AnalyticsEventLogger? = null
}

/**
 * Forwards connector messages: events of the Crashlytics origin ("clx") go to [originReceiver],
 * all others become breadcrumbs through [breadcrumbReceiver].
 */
class CrashlyticsAnalyticsListener : AnalyticsConnector.AnalyticsConnectorListener {
    @JvmField var breadcrumbReceiver: AnalyticsEventReceiver? = null
    @JvmField var originReceiver: AnalyticsEventReceiver? = null

    override fun onMessageTriggered(id: Int, extras: Bundle?) {
        if (extras == null) return
        val name = extras.getString("name") ?: return
        val params = extras.getBundle("params") ?: Bundle()
        val receiver = if (params.getString("_o") == "clx") originReceiver else breadcrumbReceiver
        receiver?.onEvent(name, params)
    }
}
