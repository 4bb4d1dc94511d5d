/*
 * One object serves as five unrelated callbacks: a task continuation, a deferred-component
 * handler, a child-layout listener for a Leanback grid, an adaptive track selection factory and an
 * analytics event. Each method casts target to the type it needs. An instance therefore works only
 * through the interface that matches the object it was given; any other call throws
 * ClassCastException.
 */
package app.tv.ui

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.leanback.widget.HorizontalGridView
import androidx.leanback.widget.OnChildLaidOutListener
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.FilterActivity
import crash.NativeComponent
import crash.NativeComponentProxy
import java.util.concurrent.CountDownLatch

/**
 * Shared callback; [target] is the captured object and its type depends on
 * the interface this instance is invoked through.
 */
class FilterRowListener(@JvmField val target: Any) :
    ListenerSet.Event<AnalyticsListener>,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory,
    Deferred.DeferredHandler<NativeComponent>,
    Continuation<Any?, Any?>,
    OnChildLaidOutListener {

    /**
     * Releases one count of the latch whenever the task completes, whatever its result, so a
     * thread waiting on it can proceed.
     */
    override fun then(task: Task<Any?>): Any? {
        val latch = target as CountDownLatch
        latch.countDown()
        return null
    }

    /**
     * Stores the component from the provider in the proxy once it becomes available, logging first
     * when debug logging is enabled for the tag.
     */
    override fun handle(source: Provider<NativeComponent>) {
        val proxy = target as NativeComponentProxy
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        proxy.availableComponent.set(source.get())
    }

    /**
     * When the laid-out row is the selected row, selects the selected column and focuses it. The
     * loop acts only at index == selectedColumn; with 5 children and column 2 it acts once, and a
     * column at or beyond the child count is never reached.
     */
    override fun onChildLaidOut(parent: ViewGroup, view: View, position: Int, id: Long) {
        val activity = target as FilterActivity
        val content = view.findViewById<View>(R.id.row_content)
        if (content != null) {
            val horizontalGridView = content as HorizontalGridView
            val childCount = horizontalGridView.layoutManager!!.childCount
            for (index in 0 until childCount) {
                if (position == activity.selectedRow && index == activity.selectedColumn) {
                    val viewChildAt = horizontalGridView.layoutManager!!.getChildAt(activity.selectedColumn)
                    if (viewChildAt != null) {
                        horizontalGridView.setSelectedPosition(activity.selectedColumn)
                        // Focus is requested in a posted call, so it runs after the current layout
                        // pass.
                        viewChildAt.post { viewChildAt.requestFocus() }
                    }
                }
            }
        }
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition): ExoTrackSelection {
        // The cast only checks the type of target; each selection gets its own new Random.
        target as RandomTrackSelection.Factory
        return RandomTrackSelection(definition.group, definition.tracks, definition.type, java.util.Random())
    }

    override fun invoke(listener: AnalyticsListener) {
        // Forwards the captured event time to each listener as a seek-started event.
        listener.onSeekStarted(target as AnalyticsListener.EventTime)
    }
}
