/*
 * Dispatches a click on an integer kind, casting target and payload to the types that kind
 * expects; a mismatched pair throws ClassCastException on click.
 */
package app.tv.ui

import android.app.AlertDialog
import android.app.Dialog
import android.view.View
import androidx.leanback.widget.ItemBridgeAdapter
import com.selrevik.video.tv.views.PageLoadingView
import com.selrevik.video.tv.widgets.ConfirmDialog
import com.selrevik.video.tv.widgets.focus.MyItemBridgeAdapter

class TaggedClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                // Kind 0 expects a PageLoadingView and a no-argument callback: it shows loading,
                // clears focus from the progress bar, then runs the callback.
                val view = target as PageLoadingView
                val listener = payload as () -> Unit
                view.stateView.state = PageState.LOADING
                view.stateView.progressBar.clearFocus()
                listener.invoke()
            }

            1 -> {
                // Kind 1 dismisses the payload dialog only when the ConfirmDialog's autoDismiss is
                // set, and otherwise does nothing.
                val confirmDialog = target as ConfirmDialog
                val dialog: Dialog = payload as AlertDialog
                if (confirmDialog.autoDismiss) {
                    dialog.dismiss()
                }
            }

            else -> {
                // Any other kind forwards the holder's inner view holder and item to the adapter's
                // item-click callback.
                val adapter = target as MyItemBridgeAdapter
                val holder = payload as ItemBridgeAdapter.ViewHolder
                adapter.callbacks.onItemClick(holder.viewHolder, holder.item)
            }
        }
    }
}
