/*
 * Shows one channel's home rows as a paged vertical list. The activity's RecommendViewModel
 * supplies the channel's block flow, and each RecommendBlockItem is turned into a leanback Row. A
 * custom PresenterSelector picks a presenter per row, and item clicks are routed to the same
 * MultiCallback a plain content row uses. Rows are diffed with ListRowDiffCallback, and the paging
 * and scroll handling come from FSRefreshListBaseFragment.
 */
package com.selrevik.video.tv.page.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.Row
import androidx.leanback.widget.VerticalGridView
import androidx.paging.map
import app.tv.listeners.RecommendFocusListener
import com.selrevik.video.bean.parcel.Banner
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.RecommendBlockItem
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.adapter.PagingObjectDataAdapter
import com.selrevik.video.tv.databinding.FragmentHistoryListBinding
import com.selrevik.video.tv.page.base.FSRefreshListBaseFragment
import androidx.recyclerview.widget.RecyclerView
import com.selrevik.video.tv.page.presenter.BaseHorizontalRowPresenter
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.presenter.row.TypeZeroListRowPresenter
import app.tv.callback.MultiCallback
import com.selrevik.video.statistics.Page
import statistics.PageName
import com.selrevik.video.tv.page.presenter.SmallHorizontalContentPresenter
import com.selrevik.video.tv.page.selector.BizBeanPresenterSelector
import com.selrevik.video.tv.utils.ListRowDiffCallback
import com.selrevik.video.tv.vm.RecommendViewModel
import kotlinx.coroutines.flow.map

/** One channel's recommend rows (args "bundleKeyPosition", "bundleKeyTabCode"). */
class RecommendListFragment :
    FSRefreshListBaseFragment<Any, RecommendViewModel, FragmentHistoryListBinding, PagingObjectDataAdapter<Any>>(R.layout.fragment_history_list) {
    /**
     * 0 when the arguments or the key are missing.
     */
    val position: Int get() = arguments?.getInt("bundleKeyPosition") ?: 0
    /**
     * A missing channel is treated as catId 0 wherever it is read.
     */
    val channel: Channel? get() = arguments?.getParcelable("bundleKeyTabCode")
    /**
     * The same activity-scoped instance HomeFragment uses.
     */
    private val viewModel: RecommendViewModel by activityViewModels()

    /**
     * The vertical grid in the page's view; null before the view exists.
     */
    fun focusTarget(): View? = view?.findViewById<VerticalGridView>(R.id.list)

    /**
     * Lazy because it needs the channel argument and the activity, both present only once the
     * fragment is attached.
     */
    private val adapter by lazy {
        // A card or type click goes the way a plain content row's does (MultiCallback mode 1): the show's page, or the filter page.
        val page = Page(if ((channel?.catId ?: 0) == 0) PageName.HOME_RECOMMEND else PageName.HOME_OTHER)
        // The Page passed in is HOME_RECOMMEND for catId 0, a missing channel included, and
        // HOME_OTHER otherwise.
        val rowClick = MultiCallback(TypeZeroListRowPresenter(page), 1)
        val selector = BizBeanPresenterSelector(requireActivity(), object : BasePresenter.OnItemClickListener {
            override fun onItemClick(viewHolder: BaseViewHolder, item: Any) = rowClick.onItemClicked(viewHolder, item, null, null)
        })
        // The banner strip's cards are Banners, which the selector does not key: its row gets its own presenter.
        val bannerRow = BaseHorizontalRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE)
        // A row whose first element is a Banner gets bannerRow; everything else, header rows
        // included, goes to the selector.
        PagingObjectDataAdapter<Any>(object : PresenterSelector() {
            override fun getPresenter(item: Any?): Presenter =
                if ((item as? ListRow)?.adapter?.get(0) is Banner) bannerRow else selector.getPresenter(item)
        }, ListRowDiffCallback())
    }

    override fun createBinding(view: View) = FragmentHistoryListBinding.bind(view)
    override fun viewModel() = viewModel
    override fun adapter() = adapter
    override fun recyclerView(): RecyclerView = binding.list
    /**
     * Each PagingData keeps its paging but has its items converted by toRow; a missing channel
     * loads catId 0.
     */
    override fun pagingFlow() = viewModel.blockFlow(channel?.catId ?: 0).map { page -> page.map<RecommendBlockItem, Any> { toRow(it) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The grid's adapter is set before super.onViewCreated starts submitting pages into it.
        binding.list.adapter = ItemBridgeAdapter(adapter)
        // The list layout is shared with history, whose clear-all button has no place here.
        binding.clear.visibility = View.GONE
        // Focus reaching the page (from the tabs) goes on to its rows.
        view.isFocusable = true
        view.onFocusChangeListener = RecommendFocusListener(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /** A home list item as the row that shows it: a title, the banner strip, the type or channel strip, or a row of cells. */
    private fun toRow(item: RecommendBlockItem): Row = when (item.type) {
        // A type 4 item is a header-only Row; a null title gives an empty header.
        4 -> Row(HeaderItem(item.title?.title.orEmpty()))
        // Banners keep their own presenter inside the row, while the row itself is matched to
        // bannerRow by the selector above.
        5 -> ListRow(ArrayObjectAdapter(SmallHorizontalContentPresenter()).apply { addAll(0, item.banners) })
        // Filter types, channels and cells go into adapters built without a presenter.
        6 -> ListRow(ArrayObjectAdapter().apply { addAll(0, item.filterTypes) })
        7 -> ListRow(ArrayObjectAdapter().apply { addAll(0, item.channels) })
        else -> ListRow(ArrayObjectAdapter().apply { addAll(0, item.cells) })
    }
}
