/*
 * Extends a leanback grid with a list of listeners that onLayout calls after each layout pass.
 */
package com.selrevik.video.tv.widgets.glm

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/** A leanback grid that tells listeners each time a layout pass has completed. */
open class BaseGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : androidx.leanback.widget.VerticalGridView(context, attrs, defStyle) {

    interface OnLayoutCompletedListener {
        fun onLayoutCompleted(state: RecyclerView.State)
    }

    private val layoutCompletedListeners = ArrayList<OnLayoutCompletedListener>()

    fun addOnLayoutCompletedListener(listener: OnLayoutCompletedListener) {
        // Adding a listener twice keeps one entry, so it is called once per pass.
        if (!layoutCompletedListeners.contains(listener)) layoutCompletedListeners.add(listener)
    }

    fun removeOnLayoutCompletedListener(listener: OnLayoutCompletedListener) {
        layoutCompletedListeners.remove(listener)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val state = RecyclerView.State()
        // Iterates a copy, so a listener may remove itself during the call. Each listener gets a
        // new State object, not the layout's own.
        ArrayList(layoutCompletedListeners).forEach { it.onLayoutCompleted(state) }
    }
}
