/*
 * Acts as a one-shot layout listener for a vertical grid. Once the grid finishes a layout pass, it
 * checks whether the item at position has a laid-out child in the row's inner horizontal grid. If
 * so, it hands off to MovieFragment.restorePosition; otherwise it reports false to onDone. It
 * detaches itself in both branches, so it runs once per registration.
 */
package app.tv.callbacks

import androidx.leanback.widget.ListRowView
import androidx.leanback.widget.RowPresenter
import androidx.recyclerview.widget.RecyclerView
import com.selrevik.video.tv.page.MovieFragment
import com.selrevik.video.tv.widgets.glm.BaseGridView
import com.selrevik.video.tv.widgets.glm.VerticalGridView
import support.Callback

class LayoutCompletedListener(
    val holderProvider: () -> RowPresenter.ViewHolder?,
    val position: Int,
    val gridView: VerticalGridView,
    val fragment: MovieFragment,
    val reinstate: Boolean,
    val onDone: Callback<Boolean?, Void?>?
) : BaseGridView.OnLayoutCompletedListener {
    override fun onLayoutCompleted(state: RecyclerView.State) {
        // The holder is looked up at layout time, so the row bound by this layout pass is used.
        val holder = holderProvider()
        val rowView = holder?.view as? ListRowView
        val view = rowView?.gridView
        // A null holder, a row view that is not a ListRowView, or a position with no laid-out
        // child all count as not visible.
        val isVisible = view != null && view?.layoutManager?.findViewByPosition(position) != null
        if (!isVisible) {
            gridView.removeOnLayoutCompletedListener(this)
            onDone?.invoke(false)
            return
        }
        gridView.removeOnLayoutCompletedListener(this)
        // The provider is passed on rather than the holder, so restorePosition can look the row up
        // again.
        fragment.restorePosition(holderProvider, position, reinstate, onDone)
    }
}
