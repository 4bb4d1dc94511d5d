/*
 * Turns one recommend page response into the flat list of rows a screen shows: an optional banner
 * item, then each block's title item followed by its rows, with every cell stamped with its
 * block's id, title and type. Only the first page (empty start) gets one extra strip, inserted at
 * a fixed position: filter types for a nonzero channel, or a channel list for channel 0. Both
 * strips come from the filter conditions cached on RecommendViewModel.
 */
package app.recommend

import app.resource.ApiSuccess
import app.resource.Resource
import app.video.AppConfig
import com.selrevik.video.bean.netapi.response.filter.FilterConditionResponse
import com.selrevik.video.bean.netapi.response.home.RecommendResponse
import com.selrevik.video.bean.parcel.Channel
import com.selrevik.video.bean.parcel.FilterShowType
import com.selrevik.video.bean.parcel.RecommendBlock
import com.selrevik.video.bean.parcel.RecommendBlockItem
import com.selrevik.video.bean.parcel.RecommendTitleItem
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.vm.RecommendViewModel

class RecommendItemsBuilder(
    private val channelId: Int,
    private val viewModel: RecommendViewModel,
) : ListExtractor<RecommendBlock, RecommendBlockItem, RecommendResponse> {
    override fun extractItems(response: RecommendResponse, start: String): List<RecommendBlockItem> {
        val imResponse = response as RecommendResponse
        val items = mutableListOf<RecommendBlockItem>()
        // The strip's insertion index is 3 after a banner and 2 without one. In both cases it
        // lands just after the first block's title and first row, when the list is long enough.
        var currentPosition = 0
 
        if (!imResponse.banners.isNullOrEmpty()) {
            val bannerItem = RecommendBlockItem(_type = 5, banners = imResponse.banners!!)
            items.add(bannerItem)
            currentPosition += 3
        } else {
            currentPosition += 2
        }

        imResponse.list?.forEach { blockContent ->
            items.add(RecommendBlockItem(_type = 4, title = RecommendTitleItem(blockContent.title)))
            // Each cell gets its block's id, title and type, so a cell carries them on its own.
            blockContent.rows.forEach { it.cells.forEach { cell -> cell.blockId = it.blockId
                cell.blockTitle = it.title?.title
                cell.blockType = it.type
            } }
            items.addAll(blockContent.rows)
        }

        if (start == "") {
            if (channelId != 0) {
                // If the conditions are not loaded or not ApiSuccess, filterTypes ends up empty
                // and no strip is added.
                val filterConditionResult: Resource<FilterConditionResponse>? = RecommendViewModel.filterConditions?.value
                var filterTypes = (filterConditionResult as? ApiSuccess<FilterConditionResponse>)?.let { response ->
                    mutableListOf<FilterShowType>().apply {
                        // The "all" entry always comes first, with id 0 and this channel, so a
                        // loaded list has at least one item, hence the size check below.
                        add(FilterShowType(AppConfig.appContext.getString(R.string.all), 0, channelId))
                        response.data.typesMap[channelId]?.let { types -> addAll(types) }
                    }
                } ?: emptyList()

                // 如果filterTypes只有一个默认的"全部"项，则不显示
                if (filterTypes.size <= 1) {
                    filterTypes = emptyList()
                }

                // ifEmpty turns an empty list into null, which skips the insertion.
                filterTypes.ifEmpty { null }?.let {
                    // With fewer than currentPosition items the strip goes at the end.
                    items.add(minOf(currentPosition, items.size), RecommendBlockItem(_type = 6, filterTypes = it))
                }
            } else {
                // 频道0显示频道列表，排除catId=2的频道
                (RecommendViewModel.filterConditions?.value as? ApiSuccess<FilterConditionResponse>)?.let { 
                    val filteredChannels = it.data.channels.filter { channel -> channel.catId != 2 }
                    val channels = mutableListOf<Channel>().apply { addAll(filteredChannels) }
                    
                    // 只有多于一个频道时才显示频道条目
                    if (channels.size > 1) {
                        items.add(minOf(currentPosition, items.size), RecommendBlockItem(_type = 7, channels = channels))
                    }
                }
            }
        }

        return items
    }
}
