/*
 * Declares Retrofit suspend endpoints for the play page: favorites (list, check, create, remove
 * one, remove many), show detail, recommendations, play info and the play counter. Every call is a
 * GET whose arguments travel as query parameters, including the calls that change server state.
 * Shows are identified by the string show_id_code, while channels, show types and episodes use Int
 * ids. incrementPlayCount declares no return type, so its caller sees only completion or an
 * exception. deleteFavorites takes several show codes in one string parameter.
 */
package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.PlayDetailRecommendResponse
import com.selrevik.video.bean.netapi.response.PlayDetailResponse
import com.selrevik.video.bean.netapi.response.PlayInfoResponse
import com.selrevik.video.bean.netapi.response.VideoFavoriteResponse
import com.selrevik.video.bean.netapi.response.home.ShowFavoriteCheck
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 播放
 * */
internal interface PlayApi {

    /**
     * Pages are chosen by the start query string, which the caller supplies for each page instead
     * of an index. user_id is sent as a query parameter.
     */
    @GET("show/favorite/list/TV/1.0")
    suspend fun getFavoriteList(
        @Query("user_id") user_id: Int,
        @Query("start") start: String,
    ): VideoFavoriteResponse

    /**
     * 创建喜欢记录(加入我的收藏)
     *
     * @param show_id_code 片子id
     */
    @GET("show/favorite/create/TV/1.0")
    suspend fun createFavorite(
        @Query("show_id_code") show_id_code: String,
    ): BaseResponse

    /**
     * 播放页面数据
     *
     * @param show_id_code 片子id
     */
    @GET("show/detail/TV/1.1")
    suspend fun getPlayDetail(
        @Query("show_id_code") show_id_code: String,
    ): PlayDetailResponse

    /**
     * 播放量加1
     *
     * @param show_id_code 片子id
     */
    @GET("show/play/count/incr/TV/1.0")
    suspend fun incrementPlayCount(
        @Query("show_id_code") show_id_code: String,
    )

    /**
     * 检测是否已喜欢
     *
     * @param show_id_code 片子id
     */
    @GET("show/favorite/check/TV/1.0")
    suspend fun checkFavorite(
        @Query("show_id_code") show_id_code: String,
    ): ShowFavoriteCheck

    /**
     * 播放页推荐片子
     *
     * @param channel_id 频道id
     * @param show_type_id 片子类型
     * @param count 请求数量
     */
    @GET("show/detail/recommend/TV/1.0")
    suspend fun getRecommendShows(
        @Query("channel_id") channel_id: Int,
        @Query("show_type_id") show_type_id: Int,
        @Query("count") count: Int,
    ): PlayDetailRecommendResponse

    /**
     * 片子播放信息
     *
     * @param show_id_code 片子id
     * @param episode_id 分集id
     */
    @GET("show/play/info/TV/1.1")
    suspend fun getPlayInfo(
        @Query("show_id_code") show_id_code: String,
        @Query("play_id_code") play_id_code: String,
        @Query("episode_id") episode_id: Int,
    ): PlayInfoResponse

    /**
     * 取消喜欢
     *
     * @param show_id_code 片子id
     */
    @GET("show/favorite/destroy/TV/1.0")
    suspend fun destroyFavorite(
        @Query("show_id_code") show_id_code: String,
    ): BaseResponse

    /**
     * 批量删除喜欢
     *
     * @param show_id_codes 片子id
     */
    @GET("show/favorite/delete/TV/1.0")
    suspend fun deleteFavorites(
        @Query("show_id_codes") show_id_codes: String,
    ): BaseResponse
}
