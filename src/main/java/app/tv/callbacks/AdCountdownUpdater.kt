/*
 * Writes an ad countdown label into the player while an ad item is playing, and hides the player's
 * bottom container at the same time. The remaining time is duration minus progress, shown after
 * the ad string and " : " as H:MM:SS, MM:SS or SS.
 */
package app.tv.callbacks

import android.widget.TextView
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.MovieFragment
import app.util.ViewUtils
import java.util.Formatter
import java.util.Locale

internal class AdCountdownUpdater(
    private val fragment: MovieFragment,
    private val duration: Long,
    private val progress: Long
) {
    fun update() {
        // Does nothing unless the current media item is an ad, so the bottom container and label
        // are left as they are during normal playback.
        if (fragment.player().currentMediaItem() is AdMediaItem) {
            fragment.player().getBottomContainer()?.let {
                ViewUtils.setVisible(it, false)
            }

            val remaining = (duration - progress).toInt()
            val playerAdPoint = fragment.player().findViewById<TextView>(R.id.ad_count_down)
            if (playerAdPoint != null) {
                val sb = StringBuilder().append(fragment.getString(R.string.ad)).append(" : ")

                // A remainder of zero or less, or of a day or more, shows 00:00 instead of a
                // formatted time.
                val showTime: String = if (remaining <= 0 || remaining >= 24 * 60 * 60 * 1000) {
                    "00:00"
                } else {
                    // Integer division truncates. For example, 3,725,400 ms gives 3725 s and shows
                    // 1:02:05, 65,000 ms shows 01:05, and 9,500 ms shows 09.
                    val totalSeconds = remaining / 1000
                    val seconds = totalSeconds % 60
                    val minutes = totalSeconds / 60 % 60
                    val hours = totalSeconds / 3600

                    Formatter(StringBuilder(), Locale.getDefault()).run {
                        when {
                            hours > 0 -> format("%d:%02d:%02d", hours, minutes, seconds)
                            minutes > 0 -> format("%02d:%02d", minutes, seconds)
                            else -> format("%02d", seconds)
                        }.toString()
                    }
                }

                playerAdPoint.text = sb.append(showTime).toString()
            }
        }
    }
}
