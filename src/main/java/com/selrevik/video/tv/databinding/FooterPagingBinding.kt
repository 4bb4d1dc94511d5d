/*
 * Data binding of footer_paging with a single state variable. setState stores the state, marks bit
 * 0x1 dirty and asks for a rebind. executeBindings then clears the flags and shows exactly one of
 * the spinner, the retry view and the tip, or none of them when state is null.
 */
package com.selrevik.video.tv.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.selrevik.video.tv.iyf.R
import footer.FooterState

/** Binding of footer_paging; variable state: a spinner while loading, retry on error, a tip at the end. */
class FooterPagingBinding(
    root: View,
    @JvmField val loadingView: View,
    @JvmField val retryView: View,
    @JvmField val tipText: TextView
) : ViewDataBinding(null, root) {
    @JvmField
    var mDirtyFlags: Long = 0L
    var state: FooterState? = null
        private set

    init { setRootTag(root) }

    fun setState(state: FooterState?) {
        this.state = state
        synchronized(this) { mDirtyFlags = mDirtyFlags or 0x1L }
        notifyPropertyChanged(1)
        requestRebind()
    }

    override fun executeBindings() {
        // The flags are cleared before state is read, so a setState that arrives during the bind
        // sets the flag again and asks for a fresh bind.
        synchronized(this) { mDirtyFlags = 0 }
        val state = this.state
        loadingView.visibility = if (state == FooterState.LOADING) View.VISIBLE else View.GONE
        retryView.visibility = if (state == FooterState.ERROR) View.VISIBLE else View.GONE
        // For example, ERROR shows only the retry view, while NO_MORE and CONTENT_EMPTY show only
        // the tip.
        tipText.visibility = if (state == FooterState.NO_MORE || state == FooterState.CONTENT_EMPTY) View.VISIBLE else View.GONE
    }

    override fun hasPendingBindings(): Boolean = synchronized(this) { mDirtyFlags != 0L }

    override fun invalidateAll() {
        synchronized(this) { mDirtyFlags = 0x1L }
        requestRebind()
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        // Only variable id 1, the one setState notifies, is handled; a value that is not a
        // FooterState throws ClassCastException.
        if (variableId != 1) return false
        setState(variable as FooterState?)
        return true
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = FooterPagingBinding(
            view, view.req(R.id.loading_view), view.req(R.id.retry_view), view.req(R.id.tip_text)
        )
    }
}
