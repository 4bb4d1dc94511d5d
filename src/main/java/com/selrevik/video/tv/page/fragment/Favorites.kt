package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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
import app.recommend.ResponseLiveDataFetcher
import app.tv.listeners.FavoriteDeleteCallback
import androidx.leanback.widget.SinglePresenterSelector
import com.selrevik.video.tv.utils.ListRowDiffCallback
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.vm.FavoriteViewModel
import com.selrevik.video.bean.parcel.Series
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The favourites: a paged grid of shows (five a row); a refresh asked for while hidden runs on resume. */
class Favorites : Fragment() {
    lateinit var binding: FragmentHistoryListBinding
    var pendingRefresh = false
    /** While on, items show the delete overlay and a click deletes; the menu key turns it on and off. */
    var deleteMode = false
    private val model: FavoriteViewModel by viewModels()
    private val adapter = PagingObjectDataAdapter<Series>(SinglePresenterSelector(SmallVerticalContentPresenter().apply { deleteVisibilityCondition = { deleteMode } }), ListRowDiffCallback())

    fun viewModel(): FavoriteViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHistoryListBinding.inflate(inflater, container, false)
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
        binding.clear.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch { model.state.collectLatest { adapter.submitData(it) } }
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) refreshViews()
    }

    private fun onSeriesClick(series: Series) {
        if (!deleteMode) return LinkOpenUtils.open(requireActivity(), series.showIdCode, Page(PageName.FAVORITE))
        // Hidden at once; a failed delete brings it back.
        model.onEvent(PagingEvent.RemoveList(listOf(series)))
        val result = MutableLiveData<Resource<BaseResponse>>()
        result.observe(viewLifecycleOwner, ListObserver(0, FavoriteDeleteCallback(this, listOf(series))))
        lifecycleScope.launch { ResponseLiveDataFetcher(result, series.showIdCode).invoke() }
    }

    fun refreshViews() {
        pendingRefresh = false
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
