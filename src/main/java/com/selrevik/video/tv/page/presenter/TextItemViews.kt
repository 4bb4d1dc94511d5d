/*
 * Builds the shared text cell that every item presenter here starts from, and the holder that
 * exposes that cell as a TextView.
 */
package com.selrevik.video.tv.page.presenter

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.selrevik.video.tv.page.base.BaseViewHolder

/** A focusable text cell: grey at rest, accent when activated, white outline colour when focused. */
internal fun textItemView(parent: ViewGroup, textSizeSp: Float = 18f): TextView {
    val tv = TextView(parent.context)
    tv.layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    tv.isFocusable = true
    tv.isFocusableInTouchMode = true
    tv.gravity = Gravity.CENTER
    tv.textSize = textSizeSp
    tv.setTextColor(Color.WHITE)
    // 12 dp in pixels: at density 2.0 pad is 24, giving 48 px left and right and 24 px top and
    // bottom.
    val pad = (12 * parent.resources.displayMetrics.density).toInt()
    tv.setPadding(pad * 2, pad, pad * 2, pad)
    // A StateListDrawable uses the first state that matches, so focus wins over activated, and the
    // empty set added last is the fallback.
    tv.background = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_focused), ColorDrawable(0xFF3D7BFF.toInt()))
        addState(intArrayOf(android.R.attr.state_activated), ColorDrawable(0xFF2E4A7A.toInt()))
        addState(intArrayOf(), ColorDrawable(0xFF303030.toInt()))
    }
    return tv
}

/** Holder of a single text cell. */
open class TextViewHolder(val textView: TextView) : BaseViewHolder(textView)
