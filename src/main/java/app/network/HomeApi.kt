package app.network

import com.selrevik.video.bean.netapi.response.home.ChannelListResponse
import com.selrevik.video.bean.netapi.response.home.RecommendResponse
import ha.f_2
import ha.t_2

/**
 * 首页
 * */
internal interface HomeApi {

    /**
     * 推荐列表
     *
     * @param channelId 频道id
     */
    @f_2("index/tv/TV/1.0")
    suspend fun getRecommend(
        @t_2("channel_id") channelId: Int,
        @t_2("start") cursor: String,
    ): RecommendResponse

    /**
     * 频道列表
     * */
    @f_2("show/channel/list/TV/1.1")
    suspend fun getChannelList(): ChannelListResponse
}
