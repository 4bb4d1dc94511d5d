package com.selrevik.video.tv.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ItemBridgeAdapter
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnChildViewHolderSelectedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.concurrency.AppCoroutines
import app.network.filterApi
import app.tv.callbacks.FilterClickListener
import app.tv.callbacks.FilterPageObserver
import app.tv.ui.FilterRowListener
import app.tv.callback.MultiCallback
import com.selrevik.video.bean.netapi.response.filter.FilterListResponse
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterLang
import com.selrevik.video.bean.parcel.FilterRegion
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.FilterYearRange
import com.selrevik.video.tv.bean.Footer
import com.selrevik.video.tv.databinding.ActivityFilterBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.BaseViewHolder
import com.selrevik.video.tv.page.base.TvBaseActivity
import com.selrevik.video.tv.page.presenter.BasePresenter
import com.selrevik.video.tv.page.presenter.FilterOptionsPresenter
import com.selrevik.video.tv.page.presenter.SmallVerticalContentPresenter
import com.selrevik.video.tv.page.selector.FilterPresenterSelector
import com.selrevik.video.tv.vm.FilterViewModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.ApiSuccess
import statistics.PageName

/**
 * The filter page: six option rows (channel, show type, region, language, year, sort; all but sort
 * start with an "all" choice) over the results, 60 a page in rows of six, and a footer with back to
 * top and next page. Option clicks go to MultiCallback (mode 0), footer clicks to FilterClickListener, focus
 * restore after a layout to FilterRowListener.
 */
class FilterActivity : TvBaseActivity(), BasePresenter.SelectedItemProvider {
    val TAG = "FilterActivity"
    val viewModel: FilterViewModel by viewModels()
    lateinit var binding: ActivityFilterBinding
    /** Keeps the focused cell, which FilterRowListener selects again once its row is laid out anew. */
    private val cellSelectedListener = object : OnChildViewHolderSelectedListener() {
        override fun onChildViewHolderSelected(parent: RecyclerView, child: RecyclerView.ViewHolder?, position: Int, subposition: Int) {
            selectedRow = binding.list.selectedPosition
            selectedColumn = position
        }
    }
    val rowsAdapter = ArrayObjectAdapter(
        FilterPresenterSelector(cellSelectedListener, null, FilterClickListener(this), MultiCallback(this, 0))
    )
    var selectedRow = 0
    var selectedColumn = 0

    /** Set by an option click before the new choice is stored; the reload runs after the click. */
    var selectedPosition = 0
        set(value) {
            field = value
            mainHandler.post { viewModel.load() }
        }

    override fun getPageType(): PageName = PageName.FILTER

    override fun getNetworkIcon(): ImageView? = binding.ivNetwork

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = bindContentView(R.layout.activity_filter)
        binding.list.adapter = ItemBridgeAdapter(rowsAdapter)
        // A row laid out again (after a choice rebinds it) gets its focused cell back.
        binding.list.setOnChildLaidOutListener(FilterRowListener(this))
        viewModel.filterLiveData.observe(this, FilterPageObserver { showPage(it) })
        val channelId = intent.getIntExtra(CHANNEL_ID, 0)
        val showTypeId = intent.getIntExtra(SHOW_TYPE_ID, 0)
        lifecycleScope.launch {
            val conditions = try {
                withContext(AppCoroutines.ioContextSimple) { filterApi.getFilterConditions() }
            } catch (e: Exception) {
                Log.e(TAG, "filter conditions failed : $e")
                return@launch
            }
            viewModel.showTypesByChannel = conditions.typesMap
            viewModel.regions = conditions.regions
            viewModel.langs = conditions.langs
            viewModel.yearRanges = conditions.yearRanges
            viewModel.sorts = conditions.sorts
            viewModel.sort = conditions.sorts.firstOrNull()
            val channel = conditions.channels.firstOrNull { it.catId == channelId } ?: conditions.channels.firstOrNull()
            rowsAdapter.add(optionRow(conditions.channels))
            rowsAdapter.add(optionRow(emptyList()))
            rowsAdapter.add(optionRow(listOf(FilterRegion(getString(R.string.filter_all))) + conditions.regions))
            rowsAdapter.add(optionRow(listOf(FilterLang(getString(R.string.filter_all))) + conditions.langs))
            rowsAdapter.add(optionRow(listOf(FilterYearRange(getString(R.string.filter_all))) + conditions.yearRanges))
            rowsAdapter.add(optionRow(conditions.sorts))
            if (channel != null) {
                selectChannel(this@FilterActivity, channel)
                viewModel.showTypesByChannel[channel.catId]?.firstOrNull { it.showTypeId == showTypeId }?.let {
                    viewModel.selection = FilterViewModel.Selection(channel, it)
                }
            }
        }
    }

    private fun optionRow(items: List<Any>): ListRow =
        ListRow(ArrayObjectAdapter(FilterOptionsPresenter().apply { selectedItemProvider = this@FilterActivity }).apply {
            addAll(0, items)
        })

    /** The chosen option of the row that [item] belongs to; "all" when none is chosen. */
    override fun provide(presenter: BasePresenter, viewHolder: BaseViewHolder, item: Any): Any? = when (item) {
        is Channel -> viewModel.selection?.channel
        is FilterShowType -> viewModel.selection?.showType
        is FilterRegion -> viewModel.region ?: allOf(2)
        is FilterLang -> viewModel.lang ?: allOf(3)
        is FilterYearRange -> viewModel.yearRange ?: allOf(4)
        else -> viewModel.sort
    }

    private fun allOf(row: Int): Any? = ((rowsAdapter.get(row) as ListRow).adapter).get(0)

    /** Appends a page of results in rows of six, then the footer (a changed choice has already dropped the old rows). */
    private fun showPage(resource: Any?) {
        val page = (resource as? ApiSuccess<*>)?.data as? FilterListResponse ?: return
        if (rowsAdapter.size() > OPTION_ROWS && rowsAdapter.get(rowsAdapter.size() - 1) is Footer) {
            rowsAdapter.removeItems(rowsAdapter.size() - 1, 1)
        }
        page.list.orEmpty().chunked(6).forEach { cells ->
            rowsAdapter.add(ListRow(ArrayObjectAdapter(SmallVerticalContentPresenter()).apply { addAll(0, cells) }))
        }
        rowsAdapter.add(Footer())
    }

    companion object {
        private const val CHANNEL_ID = "channel_id"
        private const val SHOW_TYPE_ID = "show_type_id"
        private const val OPTION_ROWS = 6

        fun start(activity: Activity, channelId: Int, showTypeId: Int) {
            activity.startActivity(
                Intent(activity, FilterActivity::class.java)
                    .putExtra(CHANNEL_ID, channelId)
                    .putExtra(SHOW_TYPE_ID, showTypeId)
            )
        }

        /** Chooses a channel: its show types fill row 1 ("all" first) and the results start again. */
        @JvmStatic
        fun selectChannel(activity: FilterActivity, channel: Channel) {
            val model = activity.viewModel
            if (channel == model.selection?.channel) return
            model.reset()
            if (activity.rowsAdapter.size() > OPTION_ROWS) {
                activity.rowsAdapter.removeItems(OPTION_ROWS, activity.rowsAdapter.size() - OPTION_ROWS)
            }
            val all = FilterShowType(activity.getString(R.string.filter_all), 0, channel.catId)
            val types = (activity.rowsAdapter.get(1) as ListRow).adapter as ArrayObjectAdapter
            types.clear()
            types.addAll(0, listOf(all) + model.showTypesByChannel[channel.catId].orEmpty())
            model.selection = FilterViewModel.Selection(channel, all)
            activity.selectedPosition = 0
        }
    }
}
