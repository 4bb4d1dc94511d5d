/*
 * Binds the home-recommend layout to one PageState variable and pushes that state into the
 * layout's loading view. Variable changes and full invalidations set bits in mDirtyFlags.
 * executeBindings reads and clears those bits under the object lock, then forwards the page to
 * loadingView if either bit was set and a page exists. The bit test is 0x3, so with a page set
 * both setPage (bit 0x1) and invalidateAll (bit 0x2) lead to a loadingView.setPage call.
 */
package com.selrevik.video.tv.databinding

import android.util.SparseIntArray
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.views.PageLoadingView
import com.selrevik.video.tv.widgets.TabViewPager
import app.tv.ui.PageState

class FragmentHomeRecommendBindingImpl private constructor(
    view: View,
    component: DataBindingComponent?,
    bindings: Array<Any?>
) : FragmentHomeRecommendBinding(
    component,
    view,
    bindings[1] as PageLoadingView,
    bindings[2] as TabViewPager
) {

    /**
     * Bit 0x1 means the page changed and bit 0x2 means everything is invalid. Every method that
     * touches this field does so inside synchronized(this), because rebinding can be requested
     * from other threads.
     */
    @JvmField
    var mDirtyFlags: Long = -0x1L

    /**
     * mapBindings collects three view slots. viewIndexMap places view_pager in slot 2. The private
     * constructor passes slots 1 and 2 to the superclass and reads the root ConstraintLayout from
     * slot 0.
     */
    constructor(view: View, component: DataBindingComponent?) :
        this(view, component, ViewDataBinding.mapBindings(component, view, 3, null, viewIndexMap))

    init {
        loadingView.tag = null
        (bindings[0] as ConstraintLayout).tag = null
        setRootTag(view)
        // Setting bit 0x2 makes the first executeBindings push the page to loadingView, once one
        // is set.
        invalidateAll()
    }

    /**
     * The page is stored before the dirty bit is set, so a rebind started by requestRebind reads
     * the new value.
     */
    override fun setPage(page: PageState?) {
        this.page = page
        synchronized(this) {
            mDirtyFlags = mDirtyFlags or 0x1L
        }
        notifyPropertyChanged(1)
        super.requestRebind()
    }

    override fun executeBindings() {
        var dirtyFlags: Long
        synchronized(this) {
            dirtyFlags = mDirtyFlags
            mDirtyFlags = 0
        }
        val page = this.page
        // Before any page is set (the first pass after invalidateAll) there is nothing to show.
        if (dirtyFlags and 0x3L != 0L && page != null) {
            loadingView.setPage(page)
        }
    }

    /**
     * Stays true from a setPage or invalidateAll call until executeBindings clears the flags.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return if (mDirtyFlags != 0L) {
                true
            } else false
        }
    }

    override fun invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L
        }
        requestRebind()
    }

    /**
     * Only variable id 1 is accepted. For any other id it returns false and changes nothing.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (1 == variableId) {
            setPage(variable as PageState?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * Nothing observable is bound, so a field change never asks for a rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        return false
    }

    companion object {
        @JvmField
        val viewIndexMap = SparseIntArray().apply {
            put(R.id.view_pager, 2)
        }
    }
}
