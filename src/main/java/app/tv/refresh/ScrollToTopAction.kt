/*
 * Scrolls the list back to position 0 unless the fragment's scrolling is locked.
 */
package app.tv.refresh

import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment

class ScrollToTopAction(private val fragment: FSRefreshListBaseFragment<*, *, *, *>) {
    suspend fun execute() {
        if (!fragment.isScrollLocked) {
            fragment.recyclerView().scrollToPosition(0)
        }
    }
}
