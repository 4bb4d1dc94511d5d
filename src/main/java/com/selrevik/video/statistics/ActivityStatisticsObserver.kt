/*
 * Reports an activity's resume and pause to the statistics page functions by watching its
 * lifecycle, and only logs every other event. The activity must implement StatisticsSink, and the
 * observer unregisters itself on destroy.
 */
package com.selrevik.video.statistics

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.mars.xlog.Log
import statistics.StatisticsSink
import statistics.pausePage
import statistics.resumePage

class ActivityStatisticsObserver(private val activity: ComponentActivity) : LifecycleEventObserver {

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    val tag = activity.javaClass.simpleName + "@" + activity.hashCode()
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        // The cast throws ClassCastException unless the activity implements StatisticsSink, and it
        // smart-casts the activity for resumePage.
        activity as StatisticsSink
        resumePage(activity)
      }

      Lifecycle.Event.ON_PAUSE -> {
        activity as StatisticsSink
        pausePage(activity)
      }

      Lifecycle.Event.ON_DESTROY -> {
        Log.d(tag, "page event : $event")
        activity.lifecycle.removeObserver(this)
      }

      else -> {
        Log.d(tag, "page event : $event")
      }
    }
  }
}
