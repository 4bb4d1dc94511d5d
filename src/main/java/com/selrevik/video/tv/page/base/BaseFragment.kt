/*
 * Base for fragments that inflate their layout from a resource id. It fires statistics when each
 * view is created and keeps flags for view and resume state.
 */
package com.selrevik.video.tv.page.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.selrevik.video.statistics.fireStatistics

open class BaseFragment(@LayoutRes layoutRes: Int) : Fragment(layoutRes) {

    /**
     * Starts true and is false only between onViewCreated and onDestroyView, so callers can skip
     * view work after the view is gone.
     */
    var isViewDestroyed = true

    private var isResumed = false
    /**
     * Set when the instance is created and includes hashCode, so the tag tells instances of one
     * class apart.
     */
    protected var logTag = "${javaClass.simpleName}@${hashCode()}"

    override fun onDestroyView() {
        super.onDestroyView()
        isViewDestroyed = true
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fireStatistics()
        isViewDestroyed = false
    }
}
