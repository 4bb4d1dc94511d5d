/*
 * Shows one paging footer row whose look follows the list's load state, using the footer_paging
 * layout. Paging asks displayLoadStateAsItem whether the row exists, and each bind maps the
 * LoadState to a FooterState on the binding. The three optional lambdas are read on every bind, so
 * the retry action, tip text and emptiness check reflect the caller's state at that moment.
 */
package com.selrevik.video.tv.page.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selrevik.video.tv.databinding.FooterPagingBinding
import com.selrevik.video.tv.iyf.R
import footer.FooterState

class CommonFooterAdapter(
    private val retryCallback: (() -> Unit)? = null,
    private val textResIdProvider: (() -> Int)? = null,
    private val isEmptyProvider: (() -> Boolean)? = null,
) : LoadStateAdapter<CommonFooterAdapter.ViewHolder>() {

    override fun displayLoadStateAsItem(loadState: LoadState): Boolean {
        // The base rule keeps the row only while loading or on error; adding
        // endOfPaginationReached keeps it after the last page so the end or empty message can
        // show.
        return super.displayLoadStateAsItem(loadState) || loadState.endOfPaginationReached
    }

    override fun onBindViewHolder(holder: ViewHolder, loadState: LoadState) {
        // If the view has no FooterPagingBinding, the safe cast gives null and nothing is bound.
        val footerBinding = DataBindingUtil.findBinding<ViewDataBinding>(holder.itemView) as? FooterPagingBinding
        footerBinding?.run {
            setState(when (loadState) {
                is LoadState.NotLoading -> {
                    if (loadState.endOfPaginationReached) {
                        // Only an explicit true from the provider shows CONTENT_EMPTY; a null
                        // provider or false gives NO_MORE.
                        if (isEmptyProvider?.invoke() == true) FooterState.CONTENT_EMPTY else FooterState.NO_MORE
                    } else {
                        FooterState.CONTENT
                    }
                }

                is LoadState.Loading -> FooterState.LOADING
                is LoadState.Error -> FooterState.ERROR
            })
            retryView.setOnClickListener { retryCallback?.invoke() }
            // Without a provider the layout's own tip text is left as inflated.
            textResIdProvider?.let { tipText.text = root.context.getString(it.invoke()) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): ViewHolder {
        return ViewHolder(
            DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.footer_paging,
                parent,
                false
            ).root
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
