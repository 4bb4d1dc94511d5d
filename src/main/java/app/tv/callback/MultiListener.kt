/*
 * Implements several listener and task interfaces in one class, treating payload as whichever
 * object each callback needs, with kind used only inside then to choose between a report
 * coordinator and a remote config. The analytics handler links to AnrCallback: handlers queued on
 * the breadcrumb proxy while breadcrumbs are disabled are replayed here once the analytics
 * connector arrives, both under the proxy's lock. The child-selection method swaps settings pages
 * in one container, caching fragments and their saved states per item ordinal on the activity.
 */
package app.tv.callback

import abt.AbtException
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.core.util.forEach
import androidx.core.util.set
import androidx.fragment.app.Fragment
import androidx.leanback.widget.OnChildSelectedListener
import breadcrumbs.BreadcrumbHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.util.ListenerSet
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.SettingsActivity
import com.selrevik.video.tv.page.fragment.AccountFragment
import com.selrevik.video.tv.page.fragment.FeedbackFragment
import com.selrevik.video.tv.page.fragment.SettingsFragment
import com.selrevik.video.tv.page.presenter.HistoryNavPresenter
import configstore.ConfigContainer
import connector.AnalyticsDeferredProxy
import connector.CrashlyticsAnalyticsListener
import eventlog.BlockingEventLogger
import eventlog.BreadcrumbEventReceiver
import eventlog.ConnectorEventLogger
import logging.Logger
import measurement.AnalyticsConnector
import measurement.AnalyticsConnectorHandle
import org.json.JSONException
import persistence.ClientMetricsStore
import remoteconfig.RemoteConfig
import reports.ReportWithSessionId
import reports.SessionReportingCoordinator
import synchronization.SynchronizationGuard
import java.util.concurrent.TimeUnit

/**
 * Callbacks of several listener types sharing one class; [kind] picks what [then] does.
 */
class MultiListener(@JvmField val payload: Any, @JvmField val kind: Int) :
    ListenerSet.Event<AnalyticsListener>,
    SynchronizationGuard.CriticalSection, Deferred.DeferredHandler<Any?>, Continuation<Any?, Any>, OnChildSelectedListener {
    override fun invoke(listener: AnalyticsListener) {
        kotlin.run {
            // The release event: the listener hears that the player at the captured time is released.
            listener.onPlayerReleased(payload as AnalyticsListener.EventTime)
        }
    }

    /**
     * Runs the metric load as a critical section and returns what the store loads, unchanged.
     */
    override fun execute(): Any? {
        return kotlin.run {
            (payload as ClientMetricsStore).loadClientMetrics()
        }
    }

    /**
     * Runs when the deferred analytics connector becomes available. The proxy's breadcrumb source
     * and event logger are replaced only when a listener registers.
     */
    override fun handle(provider: Provider<Any?>) {
        kotlin.run {
            val analyticsConnectorImpl = payload as AnalyticsDeferredProxy
            Logger.DEFAULT.d("AnalyticsConnector now available.")
            val analyticsConnector = provider.get() as AnalyticsConnector
            val firebaseAnalytics = ConnectorEventLogger(analyticsConnector)
            val listener = CrashlyticsAnalyticsListener()

            var handle: AnalyticsConnectorHandle? = null
            // Registration is tried under origin "clx" first and, if that yields no handle, under
            // "crash"; only success on the fallback logs the update warning.
            handle = analyticsConnector.registerListener("clx", listener)
            if (handle == null) {
                if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                    Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
                }
                handle = analyticsConnector.registerListener("crash", listener)
                if (handle != null) {
                    Log.w(
                        "FirebaseCrashlytics",
                        "A new version of the Google Analytics for Firebase SDK is now available. For improved "
                                + "performance and compatibility with Crashlytics, please update to the latest "
                                + "version.",
                        null
                    )
                }
            }
            if (handle != null) {
                Logger.DEFAULT.d("Registered Firebase Analytics listener.")
                val analyticsEventLogger = BreadcrumbEventReceiver()
                val asyncAnalyticsEventLogger = BlockingEventLogger(firebaseAnalytics, TimeUnit.MILLISECONDS)
                // Holding the lock makes the replay and the swap one step for
                // AnrCallback.registerBreadcrumbHandler, so a handler added concurrently either is
                // in the list before the replay or goes straight to the new source after it.
                synchronized(analyticsConnectorImpl) {
                    val currentStream: MutableList<BreadcrumbHandler> = analyticsConnectorImpl.breadcrumbHandlers

                    // Every queued handler is registered with the new receiver; the list itself is
                    // left as it is.
                    val it = currentStream.iterator()
                    while (it.hasNext()) {
                        val event = it.next()
                        analyticsEventLogger.registerBreadcrumbHandler(event)
                    }

                    listener.apply {
                        breadcrumbReceiver = analyticsEventLogger
                        originReceiver = asyncAnalyticsEventLogger
                    }

                    // These are set last, so a caller reading the proxy after the lock sees a
                    // receiver that already holds the queued handlers.
                    analyticsConnectorImpl.breadcrumbSource = analyticsEventLogger
                    analyticsConnectorImpl.eventLogger = asyncAnalyticsEventLogger
                }
            } else {
                Logger.DEFAULT
                    .w("Could not register Firebase Analytics listener; a listener is already registered.", null)
            }
        }
    }

    /**
     * Kind 3 treats payload as a session report coordinator and any other kind as a remote config.
     * The result is a Boolean telling whether the task succeeded.
     */
    override fun then(task: Task<Any?>): Any {
        return kotlin.run {
            when (kind) {
                3 -> {
                    (payload as SessionReportingCoordinator).run {
                        if (task.isSuccessful) {
                            val report = task.result as ReportWithSessionId
                            Logger.DEFAULT.d("Crashlytics report successfully enqueued to DataTransport: " + report.sessionId)
                            val reportFile = report.reportFile
                            // The report file is deleted only after a successful enqueue; a failed
                            // delete is logged and still counts as success.
                            if (reportFile.delete()) {
                                Logger.DEFAULT.d("Deleted report file: " + reportFile.path)
                            } else {
                                Logger.DEFAULT.w("Crashlytics could not delete report file: " + reportFile.path, null)
                            }
                            return@run true
                        }
                        Log.w(
                            "FirebaseCrashlytics",
                            "Crashlytics report could not be enqueued to DataTransport",
                            task.exception
                        )
                        false
                    }
                }
                else -> {
                    (payload as RemoteConfig).apply {
                        // On failure nothing is cleared and false is returned. On success true is
                        // returned even if the result is null or the experiments fail to parse,
                        // because those errors are only logged.
                        if (task.isSuccessful) {
                            // Clear the config cache and its stored file.
                            val cache = fetchedConfigsCache
                            // The cache and its storage are each changed under their own lock: the
                            // cached task becomes a completed null task, and the stored file is
                            // removed.
                            synchronized(cache) {
                                cache.cachedTask = Tasks.forResult(null)
                            }
                            val storage = cache.storage
                            synchronized(storage) {
                                storage.context.deleteFile(storage.fileName)
                            }
                            if (task.result != null) {
                                // Parse activated configs.
                                val experiments = (task.result as ConfigContainer).abtExperiments
                                // Without an A/B testing component, parsing is skipped entirely.
                                if (abTesting != null) {
                                    try {
                                        val aBTExperiments = RemoteConfig.parseExperiments(experiments)
                                        abTesting!!.replaceAllExperiments(aBTExperiments)
                                    } catch (ex: JSONException) {
                                        Log.e(
                                            "FirebaseRemoteConfig",
                                            "Could not parse ABT experiments from the JSON response.",
                                            ex
                                        )
                                    } catch (ex: AbtException) {
                                        Log.w("FirebaseRemoteConfig", "Could not update ABT experiments.", ex)
                                    }
                                }
                            } else {
                                Log.e("FirebaseRemoteConfig", "Activated configs written to disk are null.")
                            }
                            return@run true
                        }
                        return@run false
                    }
                }
            }
        }
    }

    override fun onChildSelected(
        parent: ViewGroup?, view: View?, position: Int, id: Long
    ) {
        kotlin.run {
            // Does nothing when no view is given. When the item is already the selected one, only
            // the runnable posted at the end runs.
            val activity = payload as SettingsActivity
            if (view == null) return@run
            val item = view.tag as HistoryNavPresenter.Item
            val data = activity.navPresenter.value as HistoryNavPresenter

            if (data.selectedItem != item) {
                data.selectedItem = item
                // Fragments are kept in the activity's per-ordinal map, so returning to a page
                // reuses its fragment instance and saved state.
                var fragment: Fragment? = activity.fragments.get(item.id.ordinal)
                if (fragment != null) {
                    // setInitialSavedState is allowed only before a fragment is added, hence this
                    // check; an already added fragment is left in place.
                    if (!fragment.isAdded) {
                        val savedState = activity.savedStates.get(item.id.ordinal)
                        if (savedState != null) {
                            fragment.setInitialSavedState(savedState)
                        }
                        activity.supportFragmentManager.beginTransaction().apply {
                            replace(R.id.fl_content, fragment, item.id.ordinal.toString())
                            commitAllowingStateLoss()
                        }
                    }

                    // This loop still sees the previously shown fragment as added, because the
                    // replace commit above is scheduled rather than run at once. Each other added
                    // fragment's state is stored under its ordinal.
                    activity.fragments.forEach { i, fragmentIter ->
                        if (fragmentIter != fragment && fragmentIter.isAdded) {
                            activity.savedStates[i] =
                                activity.supportFragmentManager.saveFragmentInstanceState(fragmentIter)
                        }
                    }
                } else {
                    // A missing fragment is built from the ordinal: 2 gives settings, 3 feedback
                    // and 4 account, each given the item under the key "item". Any other ordinal
                    // throws IllegalArgumentException.
                    fragment = when (item.id.ordinal) {
                        2 -> SettingsFragment().apply {
                            arguments = Bundle().apply { putParcelable("item", item) }
                        }
                        3 -> FeedbackFragment().apply {
                            arguments = Bundle().apply { putParcelable("item", item) }
                        }
                        4 -> AccountFragment().apply {
                            arguments = Bundle().apply { putParcelable("item", item) }
                        }
                        else -> throw IllegalArgumentException("wrong tag [ $item ].")
                    }

                    activity.fragments.put(item.id.ordinal, fragment)
                    activity.fragments.forEach { i, fragmentIter ->
                        if (fragmentIter != fragment && fragmentIter.isAdded) {
                            activity.savedStates[i] =
                                activity.supportFragmentManager.saveFragmentInstanceState(fragmentIter)
                        }
                    }
                    // Unlike the cached path, this transaction runs after the other pages' states
                    // have been saved.
                    activity.supportFragmentManager.beginTransaction().apply {
                        replace(R.id.fl_content, fragment, item.id.ordinal.toString())
                        commitAllowingStateLoss()
                    }
                }
            }
            // Posted on every selection that has a view, whether or not the page changed.
            view.post(com.google.android.exoplayer2.offline.TaskRunnable(activity, 3))
        }
    }
}
