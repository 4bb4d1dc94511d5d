// PROVISIONAL: owner tv
package app.tv.listener

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter

/** Told when a row view is attached to or detached from the window. */
interface BindListener {
    fun onRowViewAttached(holder: RowPresenter.ViewHolder, item: ListRow)
    fun onRowViewDetached(holder: RowPresenter.ViewHolder)
}
