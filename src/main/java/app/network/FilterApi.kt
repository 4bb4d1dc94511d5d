package app.network

import com.selrevik.video.bean.netapi.response.filter.FilterConditionResponse
import com.selrevik.video.bean.netapi.response.filter.FilterListResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 筛选
 * */
internal interface FilterApi {

    /**
     * 筛选列表
     *
     * @param channelId 频道id
     * @param showTypeId 片子类型
     * @param regionId 地域id
     * @param langId 语言id
     * @param yearRange 年份
     * @param sortBy 排序
     */
    @GET("show/filter/TV/1.0")
    suspend fun getFilterList(
        @Query("channel_id") channelId: Int,
        @Query("show_type_id") showTypeId: Int,
        @Query("region_id") regionId: Int,
        @Query("lang_id") langId: Int,
        @Query("year_range") yearRange: String,
        @Query("sort_by") sortBy: Int,
        @Query("start") start: String,
        @Query("count") count: Int,
    ): FilterListResponse

    /**
     * 筛选条件
     * */
    @GET("show/filter/condition/TV/1.1")
    suspend fun getFilterConditions(): FilterConditionResponse
}
