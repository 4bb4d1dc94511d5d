package androidx.appcompat.widget

import androidx.recyclerview.widget.RecyclerView
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.HistoryActivity

/**
 * The app's merged Runnable lambdas (not appcompat). Kind 5, posted after a nav item of
 * HistoryActivity is selected: the nav titles are rebound so that the selected one shows selected.
 */
class u_2(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val adapter = (target as HistoryActivity).findViewById<RecyclerView>(R.id.grid_nav)?.adapter ?: return
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
