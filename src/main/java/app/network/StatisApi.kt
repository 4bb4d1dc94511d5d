package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 统计
 * */
internal interface StatisApi {

    /** 自增广告展示或点击次数
     * */
    @GET("/commercial/incr/TV/1.0")
    suspend fun incrementCommercial(
        @Query("display_ids") display_ids: String?,
        @Query("display_count") display_count: String?,
        @Query("click_ids") click_ids: String?,
        @Query("click_count") click_count: String?,
    ): BaseResponse

    /**
     * 通用统计上报
     *
     * @param type 统计的类型
     * @param map 具体统计内容
     */
    @GET("/statis/count/TV/1.0")
    suspend fun reportStatistics(
        @Query("stType") type: Int,
        @QueryMap map: Map<String, String>,
    ): BaseResponse
}
