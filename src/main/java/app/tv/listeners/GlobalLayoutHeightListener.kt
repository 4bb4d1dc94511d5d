/*
 * Computes a header height for the home page's recommendations once layout has given real sizes.
 * It stores the sum of a 32dp margin, the search bar height and the header height in
 * headerHeightState.
 */
package app.tv.listeners

import app.util.ScreenMetrics
import android.view.View
import android.view.ViewTreeObserver
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.fragment.HomeFragment

class GlobalLayoutHeightListener(
    private val fragment: HomeFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The whole chain stops if the activity is gone or the search view is missing or still has
        // zero height.
        fragment.activity
            ?.let {
                it.findViewById<View>(R.id.cl_search)
                    ?.takeIf { it.height > 0 }
            }
            ?.also {
                // The `!!` throws if headerView() returns null. A zero height leaves the listener
                // registered, so it runs again on the next layout pass.
                if (fragment.headerView()!!.height > 0) {
                    // With a search height of 60 and a header height of 100, this stores ScreenMetrics.dpToPx(32)
                    // + 160.
                    fragment.recommendViewModel()
                        .headerHeightState.value =
                        ScreenMetrics.dpToPx(32) + (it.height + fragment.headerView()!!.height)
                    // The listener removes itself only after a value has been stored, so the value
                    // is written at most once per registration.
                    fragment.activity?.window?.decorView?.viewTreeObserver
                        ?.removeOnGlobalLayoutListener(this)
                }
            }
    }
}
