/*
 * Collects unrelated callbacks in one class, each casting the shared owner to its own type: a
 * refresh-list fragment, a work initializer, a task completion source, or a file reference used
 * for crash marking. onCrash works like AnrCallback's, differing only in the text it writes.
 */
package app.tv.callback

import android.util.Log
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.util.FileUtils
import app.util.CommonUtils
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment
import synchronization.SynchronizationGuard
import xcrash.ICrashCallback
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

class JavaCrashCallback(@JvmField val owner: Any): SynchronizationGuard.CriticalSection, Continuation<Any?, Any?>,
    SwipeRefreshLayout.OnRefreshListener, ICrashCallback {
    override fun onRefresh() {
        (owner as FSRefreshListBaseFragment<*, *, *, *>).refresh()
    }

    override fun execute(): Any? {
        val initializer = owner as WorkInitializer
        // Every active context from the store is handed to the scheduler with 1 as the second
        // argument; an empty store schedules nothing.
        initializer.eventStore.loadActiveContexts().forEach {
            initializer.workScheduler.schedule(it, 1)
        }
        return null
    }

    /**
     * Forwards the task's outcome into the completion source, so that source's task finishes with
     * the same result or exception.
     */
    override fun then(task: Task<Any?>): Any? {
        val completionSource = owner as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            completionSource.setResult(task.result)
        } else {
            completionSource.setException(task.exception!!)
        }
        return null
    }

    @Throws(IOException::class)
    override fun onCrash(logPath: String?, emergency: String?) {
        val crashLock = owner as Ref.ObjectRef<File>
        crashLock.element.writeText("TV Java crash[${CommonUtils.timestamp()}].")
        val element = crashLock.element
        try {
            FileUtils.ensureFile(element)
        } catch (e: Exception) {
            Log.e("FileUtils", "ensure file failed ", e)
        }
    }
}
