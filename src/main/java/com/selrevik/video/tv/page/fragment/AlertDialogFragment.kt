/*
 * Reads everything from its arguments under AlertDialog's keys, so the page can be rebuilt from
 * them. The listener is looked up by id in ListenerRegistry at click time rather than held by the
 * page.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.app.GuidedStepSupportFragment
import app.tv.listeners.ListenerRegistry
import com.selrevik.video.tv.page.AlertDialog

/**
 * The confirm dialog page: title and message as guidance, confirm / centre / cancel actions; the
 * caller's callback (ListenerRegistry[callbackId]) hears confirm as onComplete and cancel as
 * onCancel; with autoDismiss the page closes after either.
 */
class AlertDialogFragment : GuidedStepSupportFragment() {
    class Builder {
        var callbackId: Int = 0
        var title: String? = null
        var message: String? = null
        var confirmText: String? = null
        var cancelText: String? = null
        var centerText: String? = null
        var autoDismiss: Boolean = false
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?) =
        GuidanceStylist.Guidance(arguments?.getString(AlertDialog.TITLE), arguments?.getString(AlertDialog.MESSAGE), null, null)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Without arguments the page has no actions.
        val args = arguments ?: return
        // Only texts that are present become actions, in the order confirm, centre, cancel; with
        // confirm and cancel texts alone the page has two actions, ids 1 and 3.
        listOf(CONFIRM to AlertDialog.CONFIRM_TEXT, CENTER to AlertDialog.CENTER_TEXT, CANCEL to AlertDialog.CANCEL_TEXT).forEach { (id, key) ->
            args.getString(key)?.let { actions.add(GuidedAction.Builder(requireContext()).id(id).title(it).build()) }
        }
    }

    override fun onGuidedActionClicked(action: GuidedAction) {
        val args = requireArguments()
        val callback = ListenerRegistry.listeners[args.getInt(AlertDialog.CALLBACK_ID)]
        // Centre falls under onComplete like confirm; an id with no registered listener calls
        // nothing.
        if (action.id == CANCEL) callback?.onCancel() else callback?.onComplete()
        // Auto-dismiss is stored as the int 1 and closes the hosting activity, not only this page.
        if (args.getInt(AlertDialog.AUTO_DISMISS) == 1) activity?.finish()
    }

    private companion object {
        const val CONFIRM = 1L
        const val CENTER = 2L
        const val CANCEL = 3L
    }
}
