/*
 * Overlays a page with its loading state. setPage stores the state in the inner StateView, whose
 * setter shows the progress bar or the retry button, and hides the whole overlay for CONTENT and
 * NONE.
 */
package com.selrevik.video.tv.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import app.tv.ui.PageState
import com.selrevik.video.tv.iyf.R

/**
 * The loading state over a page: a progress bar while LOADING, a retry button on ERROR or RELOAD,
 * nothing once there is CONTENT. Data binding sets the state through [setPage].
 */
class PageLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    val stateView = StateView(context).also { addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)) }

    fun setPage(page: PageState) {
        stateView.state = page
        // Any other state keeps the overlay visible; for example, ERROR shows it with only the
        // retry button.
        visibility = if (page == PageState.CONTENT || page == PageState.NONE) View.GONE else View.VISIBLE
    }

    class StateView(context: Context) : FrameLayout(context) {
        val progressBar: View = ProgressBar(context).also { addView(it) }
        val retryButton: View = Button(context).apply { setText(R.string.retry) }.also { addView(it) }

        /**
         * The initializer does not run the setter, so the children's visibility is applied only
         * from the first assignment onward.
         */
        var state: PageState = PageState.NONE
            set(value) {
                field = value
                progressBar.visibility = if (value == PageState.LOADING) View.VISIBLE else View.GONE
                retryButton.visibility = if (value == PageState.ERROR || value == PageState.RELOAD) View.VISIBLE else View.GONE
            }
    }
}
