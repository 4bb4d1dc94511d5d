/*
 * Handles clicks on a FilterActivity's back-to-top and next-page controls, either jumping its list
 * to the top or asking its view model for another page.
 */
package app.tv.callbacks

import android.view.View
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.FilterActivity
import app.util.ToastUtils

class FilterClickListener(val activity: FilterActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks on views with any other id do nothing.
        when (v.id) {
            R.id.cl_back_to_top -> {
                activity.binding.list.scrollToPosition(0)
            }

            R.id.cl_next_page -> {
                if (activity.viewModel.hasMore) {
                    // Remove the last item before loading the next page.
                    activity.rowsAdapter.removeItems(activity.rowsAdapter.size() - 1, 1)
                    activity.viewModel.load()
                } else {
                    // The adapter is left untouched when no pages remain.
                    ToastUtils.showToast("没有更多了")
                }
            }
        }
    }
}
