// Stand-in for Firebase Performance's rate type (firebase-perf is not served).
package perfutil

import java.util.concurrent.TimeUnit

/** [tokens] events per [time] [unit]. */
class EventRate(@JvmField val tokens: Long, @JvmField val time: Long, @JvmField val unit: TimeUnit) {
    fun tokensPerSecond(): Double = tokens.toDouble() / unit.toSeconds(time).coerceAtLeast(1)
}
