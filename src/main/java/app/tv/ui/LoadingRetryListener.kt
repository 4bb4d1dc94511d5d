/*
 * Puts the page loading view into its loading state, drops focus from its retry button, then runs
 * the retry callback.
 */
package app.tv.ui

import android.view.View
import com.selrevik.video.tv.views.PageLoadingView

class LoadingRetryListener(private val view: PageLoadingView, private val listener: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        view.stateView.state = PageState.LOADING
        view.stateView.retryButton.clearFocus()
        listener.invoke()
    }
}
