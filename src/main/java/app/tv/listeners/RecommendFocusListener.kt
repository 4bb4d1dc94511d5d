/*
 * Moves focus to the fragment's chosen target whenever the watched view gains focus.
 */
package app.tv.listeners

import android.view.View
import com.selrevik.video.tv.page.fragment.RecommendListFragment

class RecommendFocusListener(
    private val fragment: RecommendListFragment,
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View?, b: Boolean) {
        // Losing focus is ignored, and a null focusTarget() does nothing.
        if (b) {
            fragment.focusTarget()?.requestFocus()
        }
    }
}
