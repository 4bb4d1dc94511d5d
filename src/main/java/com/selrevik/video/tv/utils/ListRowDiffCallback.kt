/*
 * Compares items by equals alone, both for identity and for contents. An equal item is therefore
 * never redrawn, and an item whose equals result changes is treated as removed and inserted.
 */
package com.selrevik.video.tv.utils

import androidx.recyclerview.widget.DiffUtil

/** Diff of the paged list items (beans with equals): the same item when equal, and then unchanged. */
open class ListRowDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
