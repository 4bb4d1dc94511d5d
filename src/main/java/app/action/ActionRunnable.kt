/*
 * Runs a deferred action chosen by kind; the cast of target must match that kind or run throws
 * ClassCastException.
 */
package app.action

import app.view.ToggleTarget
import com.selrevik.video.player.CommonVideoPlayer
import com.selrevik.video.tv.page.fragment.Histories

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as ToggleListener).setActive(false)
            1 -> CommonVideoPlayer.runPostedAction(target as CommonVideoPlayer)
            2 -> (target as ToggleTarget).setActive(true)
            else -> {
                (target as Histories).pendingRefresh = true
                target.refreshViews()
                target.binding.list.adapter?.notifyDataSetChanged()
            }
        }
    }
}
