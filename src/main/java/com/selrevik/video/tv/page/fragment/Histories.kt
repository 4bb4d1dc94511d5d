package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.SinglePresenterSelector
import com.selrevik.video.tv.utils.ListRowDiffCallback
import androidx.lifecycle.lifecycleScope
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.vm.HistoryViewModel
import com.selrevik.video.bean.parcel.Series
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** The watch history: a paged grid of shows (five a row); a refresh asked for while hidden runs on resume. */
class Histories : Fragment() {
    lateinit var binding: FragmentHistoryListBinding
    var pendingRefresh = false
    private val model: HistoryViewModel by viewModels()
    private val adapter = PagingObjectDataAdapter<Series>(SinglePresenterSelector(SmallVerticalContentPresenter()), ListRowDiffCallback())

    fun viewModel(): HistoryViewModel = model

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHistoryListBinding.inflate(inflater, container, false)
        binding.list.setNumColumns(5)
        binding.list.adapter = ItemBridgeAdapter(adapter)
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

    fun refreshViews() {
        pendingRefresh = false
        binding.recyclerView.adapter?.notifyDataSetChanged()
    }
}
