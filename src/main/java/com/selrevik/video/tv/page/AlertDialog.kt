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
import app.tv.listeners.ProgressCallback
import app.support.CompatHelper.Companion.getIntCompat
import app.support.CompatHelper.Companion.getStringCompat
import app.support.CompatHelper.Companion.putIntCompat
import app.support.CompatHelper.Companion.putStringCompat

/**
 * Listeners cannot go into a Bundle, so the caller's callback is stored in ListenerRegistry under
 * an int key, and only that key travels in the intent.
 */
class AlertDialog : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val data = intent.getBundleExtra(BUNDLE)

        if (data == null) {
            finish()
            return
        }

        val callbackId = data.getIntCompat(CALLBACK_ID, 0)

        // Zero is the default for a missing key, so an intent without a callback id closes the
        // activity at once.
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
                        // the listener after the dialog is gone.
                        ListenerRegistry.listeners.remove(callbackId)
                        lifecycle.removeObserver(this)
                    }
                    else -> {}
                }
            }
        })

        val builder = AlertDialogFragment.Builder().apply {
            this.callbackId = callbackId
            data.getStringCompat(TITLE)?.let {
                title = it
            }
            data.getStringCompat(MESSAGE)?.let {
                message = it
            }
            data.getStringCompat(CONFIRM_TEXT)?.let {
                confirmText = it
            }
            data.getStringCompat(CANCEL_TEXT)?.let {
                cancelText = it
            }
            data.getStringCompat(CENTER_TEXT)?.let {
                centerText = it
            }
            autoDismiss = data.getIntCompat(AUTO_DISMISS, 0) == 1
        }
        // Builder values are copied into fresh fragment arguments. Strings that were not in the
        // intent stay null.
        val fragment = AlertDialogFragment()
        val args = Bundle()
        args.putIntCompat(CALLBACK_ID, builder.callbackId)
        args.putStringCompat(TITLE, builder.title)
        args.putStringCompat(MESSAGE, builder.message)
        args.putStringCompat(CONFIRM_TEXT, builder.confirmText)
        args.putStringCompat(CANCEL_TEXT, builder.cancelText)
        args.putStringCompat(CENTER_TEXT, builder.centerText)
        args.putIntCompat(AUTO_DISMISS, if (builder.autoDismiss) 1 else 0)
        fragment.arguments = args
        GuidedStepSupportFragment.addAsRoot(this, fragment, android.R.id.content)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed on key down, so Back does not close the dialog.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    class AlertDialogBuilder {

        var title: String? = null
        var message: String? = null
        var confirmText: String = Framework.contextGetter().getString(R.string.confirm)
        var cancelText: String = Framework.contextGetter().getString(R.string.cancel)
        var autoDismiss = true

        fun show(context: Context, dialogClickListener: ProgressCallback) {
            val intent = Intent(context, AlertDialog::class.java)
            val bundle = Bundle()

            // The hash code of the new bundle is the registry key. It is sent as CALLBACK_ID, and
            // onCreate reads 0 as missing.
            val hashCode = bundle.hashCode()
            ListenerRegistry.listeners[hashCode] = dialogClickListener
            bundle.putIntCompat(CALLBACK_ID, hashCode)
            bundle.putStringCompat(TITLE, title)
            bundle.putStringCompat(MESSAGE, message)
            bundle.putStringCompat(CONFIRM_TEXT, confirmText)
            bundle.putStringCompat(CANCEL_TEXT, cancelText)
            // This builder never sets a center button.
            bundle.putStringCompat(CENTER_TEXT, null)
            // The flag is sent as 1 or 0; the receiver reads only 1 as true.
            bundle.putIntCompat(AUTO_DISMISS, if (autoDismiss) 1 else 0)
            intent.putExtra(BUNDLE, bundle)

            try {
                context.startActivity(intent)
            } catch (e: Exception) {
                // the dialog could not be started, so its listener is released
                ListenerRegistry.listeners.remove(hashCode)
            }
        }
    }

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
