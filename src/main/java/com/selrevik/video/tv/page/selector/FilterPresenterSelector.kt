/*
 * Sets up the presenters for a filter screen once, in init, through BasePresenterSelector's
 * registration calls. One FilterListRowPresenter, with shadow, select effect and child foreground
 * turned off, is registered for both filter-option rows and small vertical content rows. Footer
 * and SettingsCheckbox items get their own presenters, both given the same click listener.
 */
package com.selrevik.video.tv.page.selector

import android.view.View
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.OnChildLaidOutListener
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import com.selrevik.video.tv.bean.Footer
import com.selrevik.video.tv.bean.SettingsCheckbox
import com.selrevik.video.tv.page.presenter.FilterOptionsPresenter
import com.selrevik.video.tv.page.presenter.SettingsCheckBoxPresenter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.page.presenter.TypeFooterPresenter
import com.selrevik.video.tv.page.presenter.row.FilterListRowPresenter

class FilterPresenterSelector @JvmOverloads constructor(
    childViewHolderSelectedListener: OnChildViewHolderSelectedListener? = null,
    childLaidOutListener: OnChildLaidOutListener? = null,
    clickListener: View.OnClickListener? = null,
    onItemViewClickedListener: BaseOnItemViewClickedListener<*>? = null
) : BasePresenterSelector() {
    init {
        val plp = FilterListRowPresenter(childViewHolderSelectedListener, childLaidOutListener).apply {
            this.setOnItemViewClickedListener(onItemViewClickedListener)
            setShadowEnabled(false)
            setSelectEffectEnabled(false)
            setKeepChildForeground(false)
        }
        // The same row presenter instance serves both registrations, so the child-selection,
        // layout and item-click listeners apply to both row kinds.
        addRowPresenter(plp, FilterOptionsPresenter::class.java)
        addRowPresenter(plp, SmallVerticalContentPresenter::class.java)
        // Footer and checkbox clicks both go to clickListener, which may be null.
        addClassPresenter(Footer::class.java, TypeFooterPresenter(clickListener))
        addClassPresenter(SettingsCheckbox::class.java, SettingsCheckBoxPresenter(clickListener))
    }
}
