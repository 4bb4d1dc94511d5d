/*
 * Turns taps on the player into play or pause and into control toggles.
 */
package playback

import android.os.Handler
import android.view.GestureDetector
import android.view.MotionEvent
import com.selrevik.video.player.CommonVideoPlayer

/** The player's taps: a double tap plays or pauses; a single tap shows or hides the controls (posted on [handler]). */
class PlayerGestureListener(private val player: CommonVideoPlayer, private val handler: Handler) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent): Boolean {
        player.clickStartIcon()
        return true
    }

    /**
     * Called only once the double-tap window has passed, so a double tap never also toggles the
     * controls. Returning true marks the tap as handled.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        handler.post { player.onClickUiToggle(e) }
        return true
    }
}
