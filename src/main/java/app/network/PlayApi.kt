package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.PlayDetailRecommendResponse
import com.selrevik.video.bean.netapi.response.PlayDetailResponse
import com.selrevik.video.bean.netapi.response.PlayInfoResponse
import com.selrevik.video.bean.netapi.response.VideoFavoriteResponse
import com.selrevik.video.bean.netapi.response.home.ShowFavoriteCheck
import ha.f_2
import ha.t_2

/**
 * 播放
 * */
internal interface PlayApi {

    /**
     * This is the only call here keyed by user_id rather than show_id_code. As in the other list
     * calls, start is a String, so callers pass the paging value through unchanged.
     */
    @f_2("show/favorite/list/TV/1.0")
    suspend fun getFavoriteList(
        @t_2("user_id") user_id: Int,
        @t_2("start") start: String,
    ): VideoFavoriteResponse

    /**
     * 创建喜欢记录(加入我的收藏)
     *
     * @param show_id_code 片子id
     */
    @f_2("show/favorite/create/TV/1.0")
    suspend fun createFavorite(
        @t_2("show_id_code") show_id_code: String,
    ): BaseResponse

    /**
     * 播放页面数据
     *
     * @param show_id_code 片子id
     */
    @f_2("show/detail/TV/1.1")
    suspend fun getPlayDetail(
        @t_2("show_id_code") show_id_code: String,
    ): PlayDetailResponse

    /**
     * 播放量加1
     *
     * @param show_id_code 片子id
     */
    @f_2("show/play/count/incr/TV/1.0")
    suspend fun incrementPlayCount(
        @t_2("show_id_code") show_id_code: String,
    )

    /**
     * 检测是否已喜欢
     *
     * @param show_id_code 片子id
     */
    @f_2("show/favorite/check/TV/1.0")
    suspend fun checkFavorite(
        @t_2("show_id_code") show_id_code: String,
    ): ShowFavoriteCheck

    /**
     * 播放页推荐片子
     *
     * @param channel_id 频道id
     * @param show_type_id 片子类型
     * @param count 请求数量
     */
    @f_2("show/detail/recommend/TV/1.0")
    suspend fun getRecommendShows(
        @t_2("channel_id") channel_id: Int,
        @t_2("show_type_id") show_type_id: Int,
        @t_2("count") count: Int,
    ): PlayDetailRecommendResponse

    /**
     * 片子播放信息
     *
     * @param show_id_code 片子id
     * @param episode_id 分集id
     */
    @f_2("show/play/info/TV/1.1")
    suspend fun getPlayInfo(
        @t_2("show_id_code") show_id_code: String,
        @t_2("play_id_code") play_id_code: String,
        @t_2("episode_id") episode_id: Int,
    ): PlayInfoResponse

    /**
     * 取消喜欢
     *
     * @param show_id_code 片子id
     */
    @f_2("show/favorite/destroy/TV/1.0")
    suspend fun destroyFavorite(
        @t_2("show_id_code") show_id_code: String,
    ): BaseResponse

    /**
     * 批量删除喜欢
     *
     * @param show_id_codes 片子id
     */
    @f_2("show/favorite/delete/TV/1.0")
    suspend fun deleteFavorites(
        @t_2("show_id_codes") show_id_codes: String,
    ): BaseResponse
}
