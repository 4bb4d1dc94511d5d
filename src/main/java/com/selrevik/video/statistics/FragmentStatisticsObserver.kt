/*
 * Forwards a fragment's resume and pause to the statistics page functions and logs every other
 * event. The fragment must implement StatisticsSink, or the cast throws.
 */
package com.selrevik.video.statistics

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.tencent.mars.xlog.Log
import statistics.StatisticsSink
import statistics.pausePage
import statistics.resumePage

class FragmentStatisticsObserver(private val fragment: Fragment) : LifecycleEventObserver {

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    val tag = fragment.javaClass.simpleName + "@" + fragment.hashCode()
    when (event) {
      Lifecycle.Event.ON_RESUME -> {
        fragment as StatisticsSink
        resumePage(fragment)
      }

      Lifecycle.Event.ON_PAUSE -> {
        fragment as StatisticsSink
        pausePage(fragment)
      }

      Lifecycle.Event.ON_DESTROY -> {
        Log.d(tag, "page event : $event")
        // This removes the observer from the view lifecycle, not the fragment's own lifecycle, so
        // it detaches only if it was registered there. viewLifecycleOwner throws
        // IllegalStateException when the fragment has no view.
        fragment.viewLifecycleOwner.lifecycle.removeObserver(this)
      }

      else -> {
        Log.d(tag, "page event : $event")
      }
    }
  }
}
