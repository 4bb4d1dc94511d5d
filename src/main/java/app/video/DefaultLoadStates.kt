/*
 * Holds the latest load states: update overwrites all three, and toLoadStates copies them into a
 * new LoadStates.
 */
package app.video

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates

/**
 * Load states merged from a paged list's source and remote mediator; nothing is loading at first.
 */
class DefaultLoadStates {
    /**
     * NotLoading(false) means the end of pagination has not been reached.
     */
    var refresh: LoadState = LoadState.NotLoading(false)
    var prepend: LoadState = LoadState.NotLoading(false)
    var append: LoadState = LoadState.NotLoading(false)

    /** The source's states, except that a mediator's refresh counts while it runs or has failed. */
    fun update(combined: CombinedLoadStates) {
        val mediatorRefresh = combined.mediator?.refresh
        // For example, a mediator refresh in Loading with a source refresh in NotLoading yields
        // Loading. Once the mediator is back in NotLoading, or when there is no mediator, the
        // source's refresh is used.
        refresh = if (mediatorRefresh != null && mediatorRefresh !is LoadState.NotLoading) mediatorRefresh else combined.source.refresh
        prepend = combined.source.prepend
        append = combined.source.append
    }

    fun toLoadStates() = LoadStates(refresh, prepend, append)
}
