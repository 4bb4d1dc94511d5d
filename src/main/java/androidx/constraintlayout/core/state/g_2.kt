package androidx.constraintlayout.core.state

import app.video.PlayerEventReporter
import com.google.android.exoplayer2.trackselection.MappingTrackSelector
import com.selrevik.video.util.video.ExoComponentProvider
import com.selrevik.video.util.video.ExoEventLogger

/** The app's merged factory lambdas; kind 16 makes the player's event reporter for each new Exo player. */
class g_2(private val kind: Int) : ExoComponentProvider.LoggerFactory {
    override fun create(selector: MappingTrackSelector): ExoEventLogger = when (kind) {
        16 -> PlayerEventReporter(selector)
        else -> throw IllegalArgumentException("kind $kind")
    }
}
