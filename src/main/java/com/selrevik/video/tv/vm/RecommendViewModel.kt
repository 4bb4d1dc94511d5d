/*
 * Holds recommendation state: the channel list, one cached paged flow of rows per channel, and the
 * header height shared with subscribers. blockFlow builds a channel's Pager on first request. Its
 * source factory receives this view model, so ResourceSource can call the private HomeApi service
 * to fetch that channel's pages. Channel loading and paged flows run in viewModelScope and are
 * cancelled when the view model is cleared.
 */
package com.selrevik.video.tv.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import app.network.HomeApi
import com.selrevik.video.bean.netapi.response.filter.FilterConditionResponse
import com.selrevik.video.bean.netapi.response.home.RecommendResponse
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.RecommendBlock
import com.selrevik.video.bean.parcel.RecommendBlockItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import app.network.ApiClient
import app.recommend.AdultSettingManager
import app.recommend.ChannelListLoader
import app.recommend.RecommendItemsBuilder
import app.recommend.RecommendResourceFlowFactory
import com.selrevik.video.bean.netapi.response.home.ChannelListResponse
import kotlinx.coroutines.launch
import resource.Resource
import app.util.VersionedState

class RecommendViewModel : ViewModel() {
    private val service = ApiClient.retrofit.create(HomeApi::class.java)

    val blockFlows =
        HashMap<Int, Flow<PagingData<RecommendBlockItem>>>()

    /**
     * Read once at construction, with 1 used when adultState holds null. Later changes to
     * adultState do not update it.
     */
    var defaultChannelId =
        AdultSettingManager.adultState.value ?: 1
    private val idFlow = VersionedState<Int?>(null)
    var idSubscriber = idFlow.nonNullFlow
    private val channelFlow = VersionedState<Channel?>(null)
    var channelSubscriber = channelFlow.nonNullFlow
    val headerHeightState = MutableStateFlow(0)
    /**
     * Eagerly with replay 1 starts sharing at construction, so every subscriber first gets the
     * latest header height, which starts at 0.
     */
    var resourceFlow = headerHeightState.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val channelList = MutableLiveData<Resource<ChannelListResponse>>()

    /** Loads the channel tabs into channelList and the filter conditions. */
    fun loadChannels() {
        // Each call launches a new load that posts into channelList. Calls are not deduplicated.
        viewModelScope.launch { ChannelListLoader(channelList).load() }
    }

    /** The paged home rows of one channel, kept while this view model lives. */
    fun blockFlow(channelId: Int): Flow<PagingData<RecommendBlockItem>> = blockFlows.getOrPut(channelId) {
        Pager(PagingConfig(pageSize = 10), pagingSourceFactory = RecommendResourceFlowFactory(channelId, this))
            .flow.cachedIn(viewModelScope)
    }

    /**
     * Being nested, it can reach the outer class's private service through the viewModel
     * reference.
     */
    class ResourceSource(
        val viewModel: RecommendViewModel,
        val channelId: Int,
        builder: RecommendItemsBuilder
    ) : BasePagingSource<RecommendBlock, RecommendBlockItem, RecommendResponse>(builder) {
        /**
         * A null key is sent to getRecommend as an empty string, with the channel fixed at
         * construction.
         */
        override suspend fun load(key: String?) =
            viewModel.service.getRecommend(channelId, key ?: "")
    }

    companion object {
        /**
         * Lives in the companion object, so it is shared by every instance and outlives any single
         * view model.
         */
        val filterConditions = MutableLiveData<Resource<FilterConditionResponse>>()
    }
}
