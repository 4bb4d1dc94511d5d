/*
 * Sets up ExoPlayer's EventLogger under a fixed tag, and keeps one shared NumberFormat for the
 * times in its reports.
 */
package com.selrevik.video.util.video

import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.google.android.exoplayer2.util.EventLogger
import java.text.NumberFormat
import java.util.Locale

/** ExoPlayer's EventLogger under the app's tag, with the time format of its reports. */
open class AnalyticsEventLogger(selector: MappingTrackSelector?) : EventLogger(selector, "PlayerEventLogger") {
    companion object {
        /**
         * Locale.US keeps a dot as the decimal mark. With two fixed digits and no grouping, 1234.5
         * prints as 1234.50.
         */
        @JvmField
        val TIME_FORMAT: NumberFormat = NumberFormat.getInstance(Locale.US).apply {
            minimumFractionDigits = 2
            maximumFractionDigits = 2
            isGroupingUsed = false
        }
    }
}
