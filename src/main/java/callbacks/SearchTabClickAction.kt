// PROVISIONAL: owner tv
package callbacks

import android.view.View
import app.util.StringUtils
import com.selrevik.video.tv.page.SearchActivity

/** The name tab of the search page (kind 1): selects it and searches again for the typed keyword. */
class SearchTabClickAction(val activity: SearchActivity, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.nameFocused = true
        activity.updateNameAuthorBackgrounds()
        if (StringUtils.isNotEmpty(activity.mSearchKeyTextView.text)) {
            activity.searchKeyword()
        }
    }
}
