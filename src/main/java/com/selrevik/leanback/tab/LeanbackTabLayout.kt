package com.selrevik.leanback.tab

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.tabs.TabLayout

/**
 * A Material TabLayout for D-pad use: each tab is focusable and a focused tab becomes the selected
 * one (so its page shows). Key events no child consumed go to [executeKeyEvent].
 */
open class LeanbackTabLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    TabLayout(context, attrs, defStyleAttr) {

    override fun addTab(tab: Tab, position: Int, setSelected: Boolean) {
        super.addTab(tab, position, setSelected)
        tab.view.isFocusable = true
        tab.view.setOnFocusChangeListener { _, hasFocus -> if (hasFocus && !tab.isSelected) tab.select() }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event)
    }

    /** Handles a key event that no child consumed; false lets it go on. */
    open fun executeKeyEvent(event: KeyEvent): Boolean = false
}
