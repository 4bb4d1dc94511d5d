/*
 * Lets a fragment subclass declare only how to bind its view, in createBinding, and how to react
 * to release, in onBindingDestroyed; FragmentBindingLazy builds the binding on the first read of
 * binding and routes its release through the BindingCallback.
 */
package com.selrevik.video.tv.page.base

import android.view.View
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import app.util.FragmentBindingLazy

/**
 * Fragment whose data binding is made from its view on first use and dropped with the view.
 */
abstract class FSBaseFragment<B : ViewDataBinding>(@LayoutRes layoutRes: Int) : BaseFragment(layoutRes) {

    /** Told when the binding of the view is released. */
    fun interface BindingCallback {
        fun onBindingDestroyed()
    }

    protected abstract fun createBinding(view: View): B

    protected open fun onBindingDestroyed() {}

    val binding: B by FragmentBindingLazy(this, BindingCallback { onBindingDestroyed() }) { createBinding(it) }
}
