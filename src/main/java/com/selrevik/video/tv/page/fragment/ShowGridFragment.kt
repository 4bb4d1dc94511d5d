/*
 * Shows Series items from a paging adapter in a five-column grid, where a click either opens the
 * show or, in delete mode, goes to the subclass's delete. One deleteMode flag is shared by the
 * click path and by the item presenter's delete overlay. The menu key flips that flag and rebinds
 * every item so the overlay follows. refreshViews clears pendingRefresh, and onResume calls
 * refreshViews when the flag is set.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.SinglePresenterSelector
import androidx.lifecycle.ViewModel
import com.selrevik.video.bean.parcel.Series
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.utils.ListRowDiffCallback
import com.selrevik.video.tv.widgets.focus.MyItemBridgeAdapter
import link.LinkOpenUtils
import statistics.PageName
import statistics.StatisticsSink

/**
 * A paged grid of shows (five a row), as history and favourites show them: a click opens the show,
 * or in delete mode deletes it; the menu key turns delete mode on and off. A refresh asked for
 * while hidden runs on resume.
 */
abstract class ShowGridFragment<VM : ViewModel>(private val pageName: PageName) :
    FSRefreshListBaseFragment<Series, VM, FragmentHistoryListBinding, PagingObjectDataAdapter<Series>>(R.layout.fragment_history_list), StatisticsSink {
    /**
     * Read in onResume; refreshViews clears it before rebinding the grid.
     */
    var pendingRefresh = false
    /** While on, items show the delete overlay and a click deletes. */
    var deleteMode = false
    /**
     * The overlay condition is a lambda read at bind time, so a change to deleteMode shows nowhere
     * until the items are rebound.
     */
    private val adapter = PagingObjectDataAdapter<Series>(SinglePresenterSelector(SmallVerticalContentPresenter().apply { deleteVisibilityCondition = { deleteMode } }), ListRowDiffCallback())

    override fun adapter() = adapter
    override fun getProperties() = hashMapOf("page" to pageName.name)
    override fun flush() {}
    /**
     * Statistics are sent only for a real page; PageName.NONE turns them off.
     */
    override fun isEnabled() = pageName != PageName.NONE
    override fun recyclerView() = binding.list
    override fun createBinding(view: View) = FragmentHistoryListBinding.bind(view)

    /** Deletes [series], a click in delete mode. */
    protected abstract fun delete(series: Series)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.setNumColumns(5)
        // Clicks reach onSeriesClick through the bridge adapter's focus holder. The cast holds
        // because the paging adapter only holds Series.
        binding.list.adapter = object : MyItemBridgeAdapter(adapter) {
            override fun createFocusHolder() = object : FocusHolder {
                override fun onItemClick(viewHolder: Presenter.ViewHolder, item: Any?) = onSeriesClick(item as Series)
            }
        }
        // Returning true consumes the event. Only the release of MENU is taken, so its press and
        // every other key still reach the grid.
        binding.list.setOnKeyInterceptListener { event ->
            (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_UP).also {
                // Rebinds every position so each item rereads the overlay condition; with 23 items
                // this is notifyItemRangeChanged(0, 23).
                if (it) { deleteMode = !deleteMode; adapter.notifyItemRangeChanged(0, adapter.size()) }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) refreshViews()
    }

    private fun onSeriesClick(series: Series) {
        // Outside delete mode the show opens by its showIdCode, attributed to this page.
        if (!deleteMode) return LinkOpenUtils.open(requireActivity(), series.showIdCode, Page(pageName))
        delete(series)
    }

    fun refreshViews() {
        pendingRefresh = false
        binding.list.adapter?.notifyDataSetChanged()
    }
}
