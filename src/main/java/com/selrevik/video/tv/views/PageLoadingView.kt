// PROVISIONAL: owner ui (package not assigned; a page's loading / error / empty state view, written
// for app.tv.ui2.LoadingRetryListener, TaggedClickListener and FragmentHomeRecommendBindingImpl)
package com.selrevik.video.tv.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.tv.ui2.LoadingRetryListener
import app.tv.ui2.PageState

/** Covers a page while it loads, failed (with a retry button) or is empty; hidden otherwise. */
class PageLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The state shown; retryButton is also called loadingButton by its users. */
    inner class StateView {
        val progress = ProgressBar(context)
        val emptyText = TextView(context).apply { text = "暂无内容" }
        val retryButton: View = Button(context).apply { text = "重试" }
        val loadingButton: View get() = retryButton

        var state: PageState = PageState.NONE
            set(value) {
                field = value
                progress.visibility = if (value == PageState.LOADING) VISIBLE else GONE
                emptyText.visibility = if (value == PageState.EMPTY) VISIBLE else GONE
                retryButton.visibility = if (value == PageState.ERROR || value == PageState.RELOAD) VISIBLE else GONE
                this@PageLoadingView.visibility = if (value == PageState.CONTENT || value == PageState.NONE) GONE else VISIBLE
                if (retryButton.visibility == VISIBLE) retryButton.requestFocus()
            }
    }

    val stateView = StateView()

    init {
        val center = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        addView(stateView.progress, LayoutParams(center))
        addView(stateView.emptyText, LayoutParams(center))
        addView(stateView.retryButton, LayoutParams(center))
        stateView.state = PageState.NONE
    }

    fun setPage(page: PageState) {
        stateView.state = page
    }

    /** A retry click shows LOADING, then runs [listener]. */
    fun setRetryListener(listener: () -> Unit) {
        stateView.retryButton.setOnClickListener(LoadingRetryListener(this, listener))
    }
}
