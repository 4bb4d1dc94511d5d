/*
 * Click listener that acts by type: 0 handles the ad overlay on a movie fragment, 1 may dismiss a
 * confirm dialog, and other types only cast the target. target and payload must be the classes
 * each type expects, or the cast throws.
 */
package app.tv.callbacks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import app.video.AdStatsSendCoroutine
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.widgets.ConfirmDialog
import com.youth.banner.adapter.BannerAdapter
import app.concurrency.AppCoroutines

class ClickHandler(val type: Int, val target: Any?, val payload: Any?): View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                val lastShowAd = (target as MovieFragment).getViewModel().getLastShowAd()
                // With no last shown ad, the click does nothing.
                if (lastShowAd != null) {
                    val id = lastShowAd.id.toString()
                    if (id.isNotEmpty()) {
                        // Stats are sent in a new scope on the IO context and not awaited, so
                        // hiding the view below does not wait for them.
                        CoroutineScope(AppCoroutines.ioContext).launch(block = AdStatsSendCoroutine("", "1", id, "1"))
                    }
                    (payload as ViewGroup).visibility = View.GONE
                    target.getVideoPlayer().cancelDismissControlViewTimer()
                }
            }
            1 -> {
                val dialog = payload as AlertDialog
                val confirmDialog = target as ConfirmDialog
                // Only dialogs set to auto-dismiss close on click.
                if (confirmDialog.autoDismiss) {
                    dialog.dismiss()
                }
            }
            else -> {
                (target as BannerAdapter<*, *>)
            }
        }
    }
}
