/*
 * Shows an alert as a full-screen guided-step activity, with the click callback handed across
 * through a shared registry. AlertDialogBuilder.show stores the DialogCallback in ListenerRegistry
 * under an int key and starts the activity. The texts, the key and an auto-dismiss flag travel in
 * a nested bundle. onCreate reads that bundle back, copies it into the arguments of
 * AlertDialogFragment and adds the fragment as the root step. The registry entry is dropped when
 * the activity is finally destroyed.
 */
package com.selrevik.video.tv.page

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseActivity
import com.selrevik.video.tv.page.fragment.AlertDialogFragment
import framework.Framework
import app.tv.listeners.ListenerRegistry
import app.tv.listeners.DialogCallback
import app.support.CompatHelper

class AlertDialog : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All values sit in a bundle nested under BUNDLE, not in top-level extras. Without it the
        // activity closes at once.
        val data = intent.getBundleExtra(BUNDLE)

        if (data == null) {
            finish()
            return
        }

        // 0 is the default when the key is missing, so a key of 0 counts as no callback and the
        // dialog closes.
        val callbackId = CompatHelper.getIntCompat(data, CALLBACK_ID, 0)

        if (callbackId == 0) {
            finish()
            return
        }

        lifecycle.addObserver(object : LifecycleEventObserver {

            override fun onStateChanged(
                source: LifecycleOwner, event: Lifecycle.Event
            ) {
                when (event) {
                    Lifecycle.Event.ON_DESTROY -> {
                        // The registry entry is released on destroy so the registry does not keep
                        // the listener after the dialog is gone; a recreated dialog still needs it.
                        if (!isChangingConfigurations) ListenerRegistry.listeners.remove(callbackId)
                        // The observer removes itself, so it runs once per activity instance.
                        lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })

        // A text missing from the bundle is skipped, so the Builder's own value for that field is
        // kept.
        val builder = AlertDialogFragment.Builder().apply {
            this.callbackId = callbackId
            CompatHelper.getStringCompat(data, TITLE)?.let {
                title = it
            }
            CompatHelper.getStringCompat(data, MESSAGE)?.let {
                message = it
            }
            CompatHelper.getStringCompat(data, CONFIRM_TEXT)?.let {
                confirmText = it
            }
            CompatHelper.getStringCompat(data, CANCEL_TEXT)?.let {
                cancelText = it
            }
            CompatHelper.getStringCompat(data, CENTER_TEXT)?.let {
                centerText = it
            }
            // The flag is stored as an int. Only 1 means true, so 0, a missing key or any other
            // number turns auto-dismiss off.
            autoDismiss = CompatHelper.getIntCompat(data, AUTO_DISMISS, 0) == 1
        }
        // The arguments are filled from the builder, not straight from the incoming bundle, so
        // builder defaults for skipped texts also reach the fragment.
        val fragment = AlertDialogFragment()
        val args = Bundle()
        CompatHelper.putIntCompat(args, CALLBACK_ID, builder.callbackId)
        CompatHelper.putStringCompat(args, TITLE, builder.title)
        CompatHelper.putStringCompat(args, MESSAGE, builder.message)
        CompatHelper.putStringCompat(args, CONFIRM_TEXT, builder.confirmText)
        CompatHelper.putStringCompat(args, CANCEL_TEXT, builder.cancelText)
        CompatHelper.putStringCompat(args, CENTER_TEXT, builder.centerText)
        CompatHelper.putIntCompat(args, AUTO_DISMISS, if (builder.autoDismiss) 1 else 0)
        fragment.arguments = args
        GuidedStepSupportFragment.addAsRoot(this, fragment, android.R.id.content)
    }

    /**
     * A Back key-down is consumed, so Back cannot close the dialog here. Key-up events and all
     * other keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The confirm and cancel defaults are read from string resources when the builder is
     * constructed. title and message start as null.
     */
    class AlertDialogBuilder {

        var title: String? = null
        var message: String? = null
        var confirmText: String = Framework.contextGetter().getString(R.string.confirm)
        var cancelText: String = Framework.contextGetter().getString(R.string.cancel)
        var autoDismiss = true

        fun show(context: Context, dialogClickListener: DialogCallback) {
            val intent = Intent(context, AlertDialog::class.java)
            val bundle = Bundle()

            // The new bundle's hash code is the key in both the registry and the bundle, which is
            // how the fragment later finds the callback.
            val hashCode = bundle.hashCode()
            ListenerRegistry.listeners[hashCode] = dialogClickListener
            CompatHelper.putIntCompat(bundle, CALLBACK_ID, hashCode)
            CompatHelper.putStringCompat(bundle, TITLE, title)
            CompatHelper.putStringCompat(bundle, MESSAGE, message)
            CompatHelper.putStringCompat(bundle, CONFIRM_TEXT, confirmText)
            CompatHelper.putStringCompat(bundle, CANCEL_TEXT, cancelText)
            // This builder never supplies a center text.
            CompatHelper.putStringCompat(bundle, CENTER_TEXT, null)
            CompatHelper.putIntCompat(bundle, AUTO_DISMISS, if (autoDismiss) 1 else 0)
            intent.putExtra(BUNDLE, bundle)

            // If the activity cannot be started, no onDestroy will ever run, so the entry is
            // removed here instead.
            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                // the dialog could not be started, so its listener is released
                ListenerRegistry.listeners.remove(hashCode)
            }
        }
    }

    /**
     * These keys are shared by the nested launch bundle and the fragment arguments.
     */
    companion object {
        const val BUNDLE = "bundle"
        const val CALLBACK_ID = "callbackId"
        const val TITLE = "title"
        const val MESSAGE = "message"
        const val CONFIRM_TEXT = "confirmText"
        const val CANCEL_TEXT = "cancelText"
        const val CENTER_TEXT = "centerText"
        const val AUTO_DISMISS = "autoDismiss"
    }
}
