package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.lifecycleScope
import androidx.paging.map
import app.tv.listeners.RecommendFocusListener
import com.selrevik.video.bean.parcel.Banner
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.RecommendBlockItem
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import com.selrevik.video.tv.page.base.BaseFragment
import com.selrevik.video.tv.page.presenter.BaseHorizontalRowPresenter
import com.selrevik.video.tv.page.presenter.SmallHorizontalContentPresenter
import com.selrevik.video.tv.page.selector.BizBeanPresenterSelector
import com.selrevik.video.tv.utils.ListRowDiffCallback
import com.selrevik.video.tv.vm.RecommendViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/** One channel's recommend rows (args "bundleKeyPosition", "bundleKeyTabCode"). */
class RecommendListFragment : BaseFragment(R.layout.fragment_history_list) {
    val position: Int get() = arguments?.getInt("bundleKeyPosition") ?: 0
    val channel: Channel? get() = arguments?.getParcelable("bundleKeyTabCode")
    private val viewModel: RecommendViewModel by activityViewModels()

    fun focusTarget(): View? = view?.findViewById<VerticalGridView>(R.id.list)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val selector = BizBeanPresenterSelector(requireActivity())
        // The banner strip's cards are Banners, which the selector does not key: its row gets its own presenter.
        val bannerRow = BaseHorizontalRowPresenter(0)
        val adapter = PagingObjectDataAdapter<Any>(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter =
                if ((item as? ListRow)?.adapter?.get(0) is Banner) bannerRow else selector.getPresenter(item)
        }, ListRowDiffCallback())
        view.findViewById<VerticalGridView>(R.id.list)!!.adapter = ItemBridgeAdapter(adapter)
        // Focus reaching the page (from the tabs) goes on to its rows.
        view.isFocusable = true
        view.onFocusChangeListener = RecommendFocusListener(this)
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.blockFlow(channel?.catId ?: 0).map { page -> page.map<RecommendBlockItem, Any> { toRow(it) } }.collectLatest { adapter.submitData(it) }
        }
    }

    /** A home list item as the row that shows it: a title, the banner strip, the type or channel strip, or a row of cells. */
    private fun toRow(item: RecommendBlockItem): Row = when (item.type) {
        4 -> Row(HeaderItem(item.title?.title.orEmpty()))
        5 -> ListRow(ArrayObjectAdapter(SmallHorizontalContentPresenter()).apply { addAll(0, item.banners) })
        6 -> ListRow(ArrayObjectAdapter().apply { addAll(0, item.filterTypes) })
        7 -> ListRow(ArrayObjectAdapter().apply { addAll(0, item.channels) })
        else -> ListRow(ArrayObjectAdapter().apply { addAll(0, item.cells) })
    }
}
