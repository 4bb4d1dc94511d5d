/*
 * A plain list row of cards with the highlight effects off: no zoom, no focus dimmer, no shadow
 * and no select effect.
 */
package com.selrevik.video.tv.page.presenter.row

import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.RowPresenter
import app.tv.callback.MultiCallback
import com.selrevik.video.statistics.Page

/** A plain row of cards; a click opens the show, series or filter page, counted under [page]. */
class TypeZeroListRowPresenter(val page: Page) : ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE, false) {
    init {
        shadowEnabled = false
        selectEffectEnabled = false
        setKeepChildForeground(false)
    }

    override fun initializeRowViewHolder(holder: RowPresenter.ViewHolder) {
        super.initializeRowViewHolder(holder)
        // Every row holder gets its own MultiCallback built on this presenter.
        holder.onItemViewClickedListener = MultiCallback(this, 1)
    }
}
