/*
 * Abstract binding of fragment_home_recommend with a page variable. Subclasses implement setPage,
 * and bind always returns a FragmentHomeRecommendBindingImpl built from the view, with null as its
 * other argument.
 */
package com.selrevik.video.tv.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.tv.ui.PageState
import com.selrevik.video.tv.views.PageLoadingView
import com.selrevik.video.tv.widgets.TabViewPager

/** Binding of fragment_home_recommend; the page variable is bound by the Impl. */
abstract class FragmentHomeRecommendBinding(
    component: DataBindingComponent?,
    root: View,
    @JvmField val loadingView: PageLoadingView,
    @JvmField val viewPager: TabViewPager
) : ViewDataBinding(component, root) {
    /**
     * Protected so the Impl can read the bound page; it starts as null.
     */
    @JvmField
    protected var page: PageState? = null

    abstract fun setPage(page: PageState?)

    companion object {
        @JvmStatic
        fun bind(view: View): FragmentHomeRecommendBinding = FragmentHomeRecommendBindingImpl(view, null)
    }
}
