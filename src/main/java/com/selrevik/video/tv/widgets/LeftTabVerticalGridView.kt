/*
 * Moves D-pad left focus out of a leanback grid to a tab view that the page registers with
 * setTabView.
 */
package com.selrevik.video.tv.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View

/**
 * The result grid of a page with a tab column on its left: D-pad left from the first column goes
 * back to the tab view.
 */
class LeftTabVerticalGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : VerticalGridView(context, attrs, defStyle) {

    private var tabView: View? = null

    fun setTabView(view: View?) {
        tabView = view
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down is handled, so the matching key-up takes the default path.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            val focused = findFocus()
            val next = focused?.let { focusSearch(it, View.FOCUS_LEFT) }
            val tab = tabView
            // The tab takes focus when the leftward search finds nothing or leaves this grid, and
            // its requestFocus result is returned as handled. Without a tab the default handling
            // runs.
            if ((next == null || !isAncestorOf(next)) && tab != null) {
                return tab.requestFocus()
            }
        }
        return super.dispatchKeyEvent(event)
    }

    private fun isAncestorOf(view: View): Boolean {
        var p = view.parent
        while (p != null) {
            if (p === this) return true
            p = p.parent
        }
        return false
    }
}
