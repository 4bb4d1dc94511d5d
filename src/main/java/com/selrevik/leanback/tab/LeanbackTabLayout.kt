/*
 * Makes every added tab reachable by D-pad focus and ties selection to that focus.
 */
package com.selrevik.leanback.tab

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * A Material TabLayout for D-pad use: each tab is focusable and a focused tab becomes the selected
 * one (so its page shows). Key events no child consumed go to executeKeyEvent, as in any
 * HorizontalScrollView.
 */
open class LeanbackTabLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    TabLayout(context, attrs, defStyleAttr) {

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        // This runs after super.addTab, once the tab's view exists, for every tab, whether it was
        // added selected or not.
        tab.view.isFocusable = true
        // The isSelected check keeps focus coming back to the current tab from calling select
        // again. The listener replaces any focus listener the tab view already had.
        tab.view.setOnFocusChangeListener { _, hasFocus -> if (hasFocus && !tab.isSelected) tab.select() }
    }
}
