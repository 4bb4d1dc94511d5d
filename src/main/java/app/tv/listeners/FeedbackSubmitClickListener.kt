/*
 * Starts a feedback upload when the submit view is clicked. It first checks that the view model
 * has a log file. Then it swaps the visible views to a loading state and observes the submit
 * LiveData on the fragment's view lifecycle, handing the results to
 * FeedbackFragment.SubmitCallback.
 */
package app.tv.listeners

import android.view.View
import app.tv.callbacks.SwitchObserver
import app.util.Logger
import com.selrevik.video.tv.page.fragment.FeedbackFragment

class FeedbackSubmitClickListener(
    private val fragment: FeedbackFragment,
) : View.OnClickListener {

    override fun onClick(it: View?) {
        // Without a log file it only shows a message that the log file is missing, and no request
        // is made.
        if (fragment.viewModel.logFile() == null) {
            Logger.show("日志文件不存在!")
        } else {
            // The loading view is shown and the submit and tip views are hidden before the request
            // starts.
            fragment.binding.loadingView.visibility = View.VISIBLE
            fragment.binding.submitView.visibility = View.GONE
            fragment.binding.tipView.visibility = View.GONE
            fragment.viewModel.submitFeedback("tv默认描述").observe(
                fragment.viewLifecycleOwner,
                SwitchObserver(2, FeedbackFragment.SubmitCallback(fragment)),
            )
        }
    }
}
