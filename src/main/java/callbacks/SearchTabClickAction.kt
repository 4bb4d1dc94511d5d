/*
 * Handles clicks on the name tab. nameFocused is set before the redraw, so the backgrounds show
 * the new selection.
 */
package callbacks

import android.view.View
import app.util.StringUtils
import com.selrevik.video.tv.page.SearchActivity

/**
 * The search page's name tab, the counterpart of ViewClickAction's author tab: selects the
 * name tab, redraws both tabs and searches again when a keyword is typed.
 */
class SearchTabClickAction(val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.nameFocused = true
        activity.updateNameAuthorBackgrounds()
        // With an empty search box the tabs are only redrawn; a new search needs a keyword.
        if (StringUtils.isNotEmpty(activity.mSearchKeyTextView.text)) {
            activity.searchKeyword()
        }
    }
}
