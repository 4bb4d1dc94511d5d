/*
 * A Leanback tab layout that moves focus to a chosen view when a D-pad down press is not consumed
 * by its children.
 */
package com.selrevik.video.tv.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import com.selrevik.leanback.tab.LeanbackTabLayout
import com.selrevik.video.tv.iyf.R

/**
 * 弹性聚焦tab
 *
 */
class FlexibleFocusLeanbackTabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.tabStyle) : LeanbackTabLayout(context, attrs, defStyleAttr)  {

    /**
     * Focus target for D-pad down; when it is null, the key is reported as unhandled.
     */
    var downView: View? = null

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return super.dispatchKeyEvent(event) || executeKeyEvent(event)
    }

    // super.dispatchKeyEvent先让子view拿KeyEvent, 以保证正确的聚焦行为, 参考android.view.ViewGroup#dispatchKeyEvent
    override fun executeKeyEvent(event: KeyEvent): Boolean {
        var result = false
        // Only key-down events count, so the matching key-up is ignored.
        if (event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            result = (downView?.requestFocus() ?: false)
        }
        return result
    }

}
