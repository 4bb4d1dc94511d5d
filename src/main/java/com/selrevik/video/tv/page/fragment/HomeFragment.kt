/*
 * Builds the home screen around a ViewPager whose pages come from RecommendListAdapter. The
 * channel list lives in the activity-scoped RecommendViewModel, so it outlives the view and is
 * shared with each channel page. The observer turns each result into the page state and, on
 * success, into the adapter's channel list, which the tab layout mirrors. A page change listener
 * sends the user to Cat2SettingsActivity on the adult channel, and the header buttons open search,
 * history and settings.
 */
package com.selrevik.video.tv.page.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.viewpager.widget.ViewPager
import app.recommend.AdultSettingManager
import app.tv.listeners.GlobalLayoutHeightListener
import app.tv.ui.LoadingRetryListener
import app.tv.ui.PageState
import com.selrevik.video.bean.netapi.response.home.ChannelListResponse
import com.selrevik.video.tv.databinding.FragmentHomeRecommendBinding
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.widgets.FlexibleFocusLeanbackTabLayout
import resource.ApiSuccess
import com.selrevik.video.tv.page.Cat2SettingsActivity
import com.selrevik.video.tv.page.HistoryActivity
import com.selrevik.video.tv.page.SearchActivity
import com.selrevik.video.tv.page.SettingsActivity
import com.selrevik.video.tv.page.adapter.RecommendListAdapter
import com.selrevik.video.tv.page.base.BaseFragment
import com.selrevik.video.tv.vm.RecommendViewModel

/**
 * The home page: the header buttons (search, history, settings) over one recommend page per
 * channel; while the channels load it shows the loading view, and a retry button if they fail.
 */
class HomeFragment : BaseFragment(R.layout.fragment_home) {
    /**
     * Activity-scoped: the same instance each RecommendListFragment reads.
     */
    private val viewModel: RecommendViewModel by activityViewModels()
    /**
     * Lazy, and built on childFragmentManager so the channel pages are children of this fragment.
     */
    val pagerAdapter by lazy { RecommendListAdapter(childFragmentManager) }

    /**
     * Null while the fragment has no view.
     */
    fun headerView(): View? = view?.findViewById(R.id.ll_header)

    fun recommendViewModel(): RecommendViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recommend = FragmentHomeRecommendBinding.bind(view.findViewById<View>(R.id.home_recommend)!!)
        val pager = recommend.viewPager
        pager.adapter = pagerAdapter
        // The tab layout takes its tabs from the pager's adapter.
        view.findViewById<FlexibleFocusLeanbackTabLayout>(R.id.tab_layout)!!.setupWithViewPager(pager)
        // Entering the adult channel while the adult setting is still unknown asks for it first.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions past the channel list and any channel whose catId is not 2 end here.
                val channel = pagerAdapter.channels.getOrNull(position)?.takeIf { it.catId == 2 } ?: return
                if (AdultSettingManager.adultState.value == -1) {
                    startActivity(Intent(requireContext(), Cat2SettingsActivity::class.java).putExtra("channel", channel))
                }
            }
        })
        // Retry goes through LoadingRetryListener with the loading view, then reloads the
        // channels.
        recommend.loadingView.stateView.retryButton.setOnClickListener(LoadingRetryListener(recommend.loadingView) { viewModel.loadChannels() })
        // The served channels become the tabs, one recommend page each.
        viewModel.channelList.observe(viewLifecycleOwner) { resource ->
            recommend.setPage(if (resource is ApiSuccess) PageState.CONTENT else PageState.ERROR)
            // A failure keeps the channels already shown; only a success with a list replaces
            // them.
            val channels = (resource as? ApiSuccess<ChannelListResponse>)?.data?.list ?: return@observe
            // The adapter's own list is emptied and refilled, then notifyDataSetChanged rebuilds
            // the pages and, through the pager, the tabs.
            pagerAdapter.channels.clear()
            pagerAdapter.channels.addAll(channels)
            pagerAdapter.notifyDataSetChanged()
        }
        // A value already held, as when the view is rebuilt, is replayed to the observer, so only
        // a view with no channels yet loads and shows the loading state.
        if (viewModel.channelList.value == null) {
            recommend.setPage(PageState.LOADING)
            viewModel.loadChannels()
        }
        // Once the header is measured, the height above the rows goes to the view model.
        requireActivity().window.decorView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutHeightListener(this))
        view.findViewById<View>(R.id.cl_search)!!.setOnClickListener {
            // Search opens with cat2 set to false.
            startActivity(Intent(requireContext(), SearchActivity::class.java).putExtra("cat2", false))
        }
        view.findViewById<View>(R.id.tv_history)!!.setOnClickListener { startActivity(Intent(requireContext(), HistoryActivity::class.java)) }
        view.findViewById<View>(R.id.tv_settings)!!.setOnClickListener { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }
    }
}
