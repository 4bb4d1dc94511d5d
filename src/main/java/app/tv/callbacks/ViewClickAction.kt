/*
 * Serves as one click listener with two behaviours picked by kind. Kind 0 hides the target
 * ViewGroup. Any other kind treats the target as a SearchActivity, clears its name focus,
 * refreshes its backgrounds and searches when the key text is non-empty. The clicked view itself
 * is never used.
 */
package app.tv.callbacks

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.selrevik.video.tv.page.SearchActivity
import app.util.StringUtils

class ViewClickAction(
    val target: KeyEvent.Callback,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            // Hides the parent view.
            0 -> (target as ViewGroup).apply {
                visibility = View.GONE
            }

            else -> (target as SearchActivity).apply {
                nameFocused = false
                updateNameAuthorBackgrounds()
                // With empty search text, only the backgrounds are updated.
                if (StringUtils.isNotEmpty(mSearchKeyTextView.text)) {
                    searchKeyword()
                }
            }
        }
    }
}
