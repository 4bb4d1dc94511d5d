/*
 * Returning false from both touch methods keeps swipes from moving pages; pages change only when
 * code sets the current item.
 */
package com.selrevik.video.tv.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/** The pager of the home channel tabs; pages change by the tabs, not by swiping. */
class TabViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    override fun onInterceptTouchEvent(ev: android.view.MotionEvent): Boolean = false
    override fun onTouchEvent(ev: android.view.MotionEvent): Boolean = false
}
