package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import android.view.KeyEvent
import androidx.leanback.widget.Presenter
import androidx.lifecycle.MutableLiveData
import app.tv.listeners.ListObserver
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.vm.PagingEvent
import com.selrevik.video.tv.widgets.focus.MyItemBridgeAdapter
import link.LinkOpenUtils
import resource.Resource
import statistics.PageName
import app.recommend.ShowCodesLoadTask
import app.storage.UserSession
import app.storage.WatchHistoryStore
import app.tv.listeners.HistoryClickListener
import app.tv.listeners.HistorySeriesDeleteCallback
import androidx.leanback.widget.SinglePresenterSelector
import com.selrevik.video.tv.utils.ListRowDiffCallback
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.vm.HistoryViewModel
import com.selrevik.video.bean.parcel.Series
import kotlinx.coroutines.launch

/** The watch history: a paged grid of shows (five a row); a refresh asked for while hidden runs on resume. */
class Histories : FSRefreshListBaseFragment<Series, HistoryViewModel, FragmentHistoryListBinding, PagingObjectDataAdapter<Series>>(R.layout.fragment_history_list) {
    var pendingRefresh = false
    /** While on, items show the delete overlay and a click deletes; the menu key turns it on and off. */
    var deleteMode = false
    private val model: HistoryViewModel by viewModels()
    private val adapter = PagingObjectDataAdapter<Series>(SinglePresenterSelector(SmallVerticalContentPresenter().apply { deleteVisibilityCondition = { deleteMode } }), ListRowDiffCallback())

    override fun viewModel(): HistoryViewModel = model
    override fun adapter() = adapter
    override fun recyclerView() = binding.list
    override fun pagingFlow() = model.state
    override fun createBinding(view: View) = FragmentHistoryListBinding.bind(view)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.setNumColumns(5)
        binding.list.adapter = object : MyItemBridgeAdapter(adapter) {
            override fun createFocusHolder() = object : FocusHolder {
                override fun onItemClick(viewHolder: Presenter.ViewHolder, item: Any?) = onSeriesClick(item as Series)
            }
        }
        binding.list.setOnKeyInterceptListener { event ->
            (event.keyCode == KeyEvent.KEYCODE_MENU && event.action == KeyEvent.ACTION_UP).also {
                if (it) { deleteMode = !deleteMode; adapter.notifyItemRangeChanged(0, adapter.size()) }
            }
        }
        binding.clear.setOnClickListener(HistoryClickListener(this, 0))
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) refreshViews()
    }

    private fun onSeriesClick(series: Series) {
        if (!deleteMode) return LinkOpenUtils.open(requireActivity(), series.showIdCode, Page(PageName.HISTORY))
        // Hidden at once; a failed delete brings it back.
        model.onEvent(PagingEvent.RemoveList(listOf(series)))
        if (UserSession.isLoggedIn) {
            val result = MutableLiveData<Resource<BaseResponse>>()
            result.observe(viewLifecycleOwner, ListObserver(1, HistorySeriesDeleteCallback(this, listOf(series))))
            lifecycleScope.launch { ShowCodesLoadTask(result, series.showIdCode).execute() }
        } else {
            // A guest's history is the local store alone.
            WatchHistoryStore.recordStore.remove("key_show_id_" + series.showIdCode)
        }
    }

    fun refreshViews() {
        pendingRefresh = false
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
