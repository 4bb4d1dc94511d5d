/*
 * Bundles unrelated callbacks behind one class, and each method casts the single owner to the type
 * it needs: an uploader, an event store, a breadcrumb proxy, a remote config manager, a search
 * activity or a file reference. An owner of any other type makes the called method fail with
 * ClassCastException. The breadcrumb method fills the proxy's handler list that
 * MultiListener.handle later replays.
 */
package app.tv.callback

import android.database.Cursor
import android.util.Log
import app.util.FileUtils
import app.util.CommonUtils
import breadcrumbs.BreadcrumbHandler
import breadcrumbs.BreadcrumbSource
import breadcrumbs.DisabledBreadcrumbSource
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.perf.config.RemoteConfigManager
import com.selrevik.video.tv.page.SearchActivity
import com.selrevik.video.tv.widgets.VerticalGridView
import connector.AnalyticsDeferredProxy
import metrics.LogEventDropped
import persistence.SQLiteEventStore
import synchronization.SynchronizationGuard
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

class AnrCallback(@JvmField val owner: Any): SynchronizationGuard.CriticalSection, SQLiteEventStore.Function,
    BreadcrumbSource, OnFailureListener, VerticalGridView.Listener, xcrash.ICrashCallback {
    override fun execute(): Any? {
        (owner as Uploader).clientMetricsStore.resetClientMetrics()
        return null
    }

    /**
     * For each cursor row, passes column 0 as an int and column 1 as a string to
     * recordLogEventDropped with reason MESSAGE_TOO_OLD; an empty cursor records nothing.
     */
    override fun apply(input: Any?): Any? {
        kotlin.run {
            val temp = owner as SQLiteEventStore
            val cursor = input as Cursor
            while (cursor.moveToNext()) {
                val error = cursor.getInt(0)
                val payload = cursor.getString(1)
                temp.recordLogEventDropped(error, LogEventDropped.Reason.MESSAGE_TOO_OLD, payload)
            }
        }
        return null
    }

    override fun registerBreadcrumbHandler(handler: BreadcrumbHandler) {
        kotlin.run {
            val proxy = owner as AnalyticsDeferredProxy
            // MultiListener.handle takes the same lock while it replays queued handlers and swaps
            // the source, so the two stay in step.
            synchronized(proxy) {
                // Handlers registered while breadcrumbs are disabled are kept for a later source.
                if (proxy.breadcrumbSource is DisabledBreadcrumbSource) {
                    proxy.breadcrumbHandlers.add(handler)
                }
                proxy.breadcrumbSource.registerBreadcrumbHandler(handler)
            }
        }
    }

    override fun onFailure(e: Exception) {
        kotlin.run {
            RemoteConfigManager.onCallFailed(owner as RemoteConfigManager, e)
        }
    }

    // The search results grid's next-page click: loads the page after the activity's nextPageToken.
    override fun onNextPage(gridView: VerticalGridView) {
        (owner as SearchActivity).searchByKeywordInfo()
    }

    @Throws(IOException::class)
    override fun onCrash(logPath: String?, emergency: String?) {
        val crashLock = owner as Ref.ObjectRef<File>
        // Writing replaces any earlier content, and its IOException leaves the callback, while a
        // failure in ensureFile below is only logged.
        crashLock.element.writeText("TV Anr[${CommonUtils.timestamp()}].")
        val element = crashLock.element
        try {
            FileUtils.ensureFile(element)
        } catch (e: Exception) {
            Log.e("FileUtils", "ensure file failed ", e)
        }
    }
}
