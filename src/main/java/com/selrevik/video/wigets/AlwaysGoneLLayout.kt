/*
 * Wraps setVisibility with a flag that overrides the visibility it is given.
 */
package com.selrevik.video.wigets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A LinearLayout that stays hidden while [alwaysGone] is set, whatever visibility it is given. */
class AlwaysGoneLLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Checked only inside setVisibility, so setting it does not hide a view already shown until
     * the next visibility call.
     */
    var alwaysGone: Boolean = false

    override fun setVisibility(visibility: Int) {
        super.setVisibility(if (alwaysGone) GONE else visibility)
    }
}
