/*
 * Hooks a fragment that is a statistics sink to its view lifecycle through a
 * FragmentStatisticsObserver.
 */
package com.selrevik.video.statistics

import androidx.fragment.app.Fragment
import statistics.StatisticsSink

/** A fragment that is a statistics sink reports its page events along its view's lifecycle. */
fun Fragment.fireStatistics() {
    // viewLifecycleOwner throws before the fragment's view exists, so call this only once the view
    // has been created.
    if (this is StatisticsSink) viewLifecycleOwner.lifecycle.addObserver(FragmentStatisticsObserver(this))
}
