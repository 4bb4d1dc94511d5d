package app.network

import com.selrevik.video.bean.netapi.response.home.ChannelListResponse
import com.selrevik.video.bean.netapi.response.home.RecommendResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 首页
 * */
internal interface HomeApi {

    /**
     * 推荐列表
     *
     * @param channelId 频道id
     */
    @GET("index/tv/TV/1.0")
    suspend fun getRecommend(
        @Query("channel_id") channelId: Int,
        @Query("start") cursor: String,
    ): RecommendResponse

    /**
     * 频道列表
     * */
    @GET("show/channel/list/TV/1.1")
    suspend fun getChannelList(): ChannelListResponse
}
