/*
 * Acts only on the search action. It hides the soft keyboard, then moves focus to the keyword
 * grid's first child when the typed text is valid.
 */
package app.tv.callbacks

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.selrevik.video.tv.page.SearchActivity
import app.util.StringUtils

/**
 * Handles IME action from search keyboard.
 */
internal class SearchEditorActionListener(
    private val activity: SearchActivity
) : TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the search action. Any other action returns false, so the
        // editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // With no focused view there is no window token, so the keyboard is not hidden.
            activity.currentFocus?.let { view ->
                val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }

            // The childCount check keeps getChildAt(0) from being called on an empty grid.
            if (StringUtils.isValid(activity.mSearchKeyTextView.text.toString()) && activity.mKeywordGridView.childCount > 0) {
                activity.mKeywordGridView.getChildAt(0).requestFocus()
            }
            return true
        }
        return false
    }
}
