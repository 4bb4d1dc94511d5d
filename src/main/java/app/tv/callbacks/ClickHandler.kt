package app.tv.callbacks

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import app.video.AdStatsSendCoroutine
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.vm.PlayerViewModel
import com.selrevik.video.tv.widgets.ConfirmDialog
import com.youth.banner.adapter.BannerAdapter
import app.concurrency.AppCoroutines

class ClickHandler(val type: Int, val thiz: Any?, val parent: Any?): View.OnClickListener {
    override fun onClick(view: View?) {
        when(type) {
            0 -> {
                // Nothing happens when no ad has been shown.
                val lastShowAd = ((thiz as MovieFragment).getViewModel() as PlayerViewModel).getLastShowAd()
                if (lastShowAd != null) {
                    val id = lastShowAd.id.toString()
                    // The stats report goes out only for a non-empty id; the ad is hidden either
                    // way.
                    if (id.isNotEmpty()) {
                        CoroutineScope(AppCoroutines.ioContext).launch(block = AdStatsSendCoroutine("", "1", id, "1"))
                    }
                    (parent as ViewGroup).visibility = View.GONE
                    (thiz).getVideoPlayer().cancelDismissControlViewTimer()
                }
            }
            1 -> {
                val dialog  = parent as AlertDialog
                val thiz = thiz as ConfirmDialog
                // The dialog closes only when autoDismiss is set.
                if (thiz.autoDismiss) {
                    dialog.dismiss()
                }
            }
            else -> {
                (thiz as BannerAdapter<*, *>)
            }
        }
    }
}
