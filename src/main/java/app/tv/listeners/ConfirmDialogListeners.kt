/*
 * Click and check listeners for a ConfirmDialog's views. Each holds both the ConfirmDialog and the
 * Dialog it shows, and the button listeners read autoDismiss at click time, so changing the flag
 * after setup still counts on the next click.
 */
package app.tv.listeners

import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import com.selrevik.video.tv.widgets.ConfirmDialog

/** Cancel button: closes the dialog when autoDismiss is set, like the confirm button. */
class CancelClickListener(private val confirmDialog: ConfirmDialog, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With autoDismiss off, the click does nothing here and the dialog stays open.
        if (confirmDialog.autoDismiss) dialog.dismiss()
    }
}

/** Center button: closes the dialog when autoDismiss is set. */
class CenterClickListener(private val confirmDialog: ConfirmDialog, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (confirmDialog.autoDismiss) dialog.dismiss()
    }
}

/** Small close button: always closes the dialog. */
class SmallCloseClickListener(private val confirmDialog: ConfirmDialog, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // autoDismiss is ignored, so this button closes the dialog even when the other buttons
        // leave it open.
        dialog.dismiss()
    }
}

/** The "remind" box; its state is read from the box itself, so a change needs no action here. */
class RemindCheckChangeListener(private val confirmDialog: ConfirmDialog) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {}
}
