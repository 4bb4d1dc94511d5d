/*
 * Holds the next-page flag and listener for a leanback grid whose footer either asks for another
 * page or returns to the first row. The page sets both and routes footer clicks into
 * onFooterClicked.
 */
package com.selrevik.video.tv.widgets

import android.content.Context
import android.util.AttributeSet
import com.selrevik.video.tv.iyf.R

/**
 * A leanback vertical grid of rows that ends with a footer ("back to top", "next page"). A click
 * on the footer that no listener took comes to onFooterClicked: the next page when there is one
 * (from the Listener given to setNextPageClickListener), else back to the top.
 */
open class VerticalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : androidx.leanback.widget.VerticalGridView(context, attrs, defStyle) {

    /** Asked for the next page from the footer. */
    interface Listener {
        fun onNextPage(gridView: VerticalGridView) {}
    }

    /**
     * Changed only through setHasNextPage; it stays false until the page says there is more.
     */
    var hasNextPage = false
        private set
    private var nextPageListener: Listener? = null

    fun setHasNextPage(hasNext: Boolean) {
        hasNextPage = hasNext
    }

    fun setNextPageClickListener(listener: Listener?) {
        nextPageListener = listener
    }

    fun onFooterClicked() {
        val listener = nextPageListener
        // The footer's "back to top" always goes back; its other targets ask for the next page.
        if (hasNextPage && listener != null && findFocus()?.id != R.id.cl_back_to_top) {
            listener.onNextPage(this)
        } else {
            // Back to top: the grid scrolls to, selects and focuses position 0, for example when
            // hasNextPage is false or no listener is set.
            scrollToPosition(0)
            selectedPosition = 0
            requestFocus()
        }
    }
}
