/*
 * Provides a fixed header row inflated from any data-binding layout and typed to the caller's
 * binding class. Subclasses get the binding through ViewHolder.binding.
 */
package com.selrevik.video.tv.page.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView

open class CustomViewHeaderAdapter<T : ViewDataBinding>(private val layoutRes: Int) :
    LoadStateAdapter<CustomViewHeaderAdapter.ViewHolder<T>>() {

    /**
     * Empty on purpose for this base; the header content does not depend on the load state.
     */
    override fun onBindViewHolder(holder: ViewHolder<T>, loadState: LoadState) {
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder<T> {
        return ViewHolder(
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                layoutRes,
                parent,
                false
            ) as T
        )
    }

    final override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        // Final so the header is hidden only while the load state is an error and shown otherwise.
        return loadState !is LoadState.Error
    }

    class ViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root)
}
