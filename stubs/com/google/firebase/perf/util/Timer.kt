// Stand-in for Firebase Performance's Timer (firebase-perf is not served): a wall-clock start in
// microseconds plus a monotonic clock for durations.
package com.google.firebase.perf.util

import android.os.SystemClock

class Timer {
    private val wallMicros = System.currentTimeMillis() * 1000
    private val elapsedNanos = SystemClock.elapsedRealtimeNanos()

    fun getMicros(): Long = wallMicros

    /** Microseconds from this timer to [end]. */
    fun getDurationMicros(end: Timer): Long = (end.elapsedNanos - elapsedNanos) / 1000
}
