/*
 * Resets the search page's paging state before it searches for a clicked keyword.
 */
package app.tv.callbacks

import androidx.leanback.widget.Presenter
import com.selrevik.video.bean.parcel.KeywordInfo
import com.selrevik.video.tv.page.SearchActivity
import com.selrevik.video.tv.widgets.focus.MyItemBridgeAdapter

/** The search page's keyword list callbacks: a clicked keyword starts a new search for it. */
class KeywordClickHolder(private val activity: SearchActivity) : MyItemBridgeAdapter.FocusHolder {
    override fun onItemClick(viewHolder: Presenter.ViewHolder, item: Any?) {
        // Items that are not a KeywordInfo, null included, are ignored.
        val info = item as? KeywordInfo ?: return
        activity.keyword = info
        // The token and the old results are cleared before searching, so the new search starts at
        // its first page and does not append to the earlier list.
        activity.nextPageToken = ""
        activity.searchResults.clear()
        activity.searchByKeywordInfo()
    }
}
