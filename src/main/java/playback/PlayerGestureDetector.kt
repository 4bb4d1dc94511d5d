package playback

import android.content.Context
import android.view.GestureDetector
import com.selrevik.video.player.CommonVideoPlayer

/** The gesture detector of [player], reporting to [listener]. */
class PlayerGestureDetector(val player: CommonVideoPlayer, context: Context, listener: PlayerGestureListener) :
    GestureDetector(context, listener)
