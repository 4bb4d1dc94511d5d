/*
 * The callback that a grid uses to report row views entering and leaving it.
 */
package app.tv.listener

import androidx.leanback.widget.ListRow
import androidx.leanback.widget.RowPresenter

/** Told when a row's view is attached to or detached from the movie page's grid. */
interface BindListener {
    /**
     * Only the attach call carries the ListRow, so a listener that needs the row on detach must
     * remember it from here.
     */
    fun onRowViewAttached(holder: RowPresenter.ViewHolder, item: ListRow)

    fun onRowViewDetached(holder: RowPresenter.ViewHolder)
}
