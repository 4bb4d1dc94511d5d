package app.network

import com.selrevik.video.bean.netapi.response.filter.FilterConditionResponse
import com.selrevik.video.bean.netapi.response.filter.FilterListResponse
import ha.f_2
import ha.t_2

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
    @f_2("show/filter/TV/1.0")
    suspend fun getFilterList(
        @t_2("channel_id") channelId: Int,
        @t_2("show_type_id") showTypeId: Int,
        @t_2("region_id") regionId: Int,
        @t_2("lang_id") langId: Int,
        @t_2("year_range") yearRange: String,
        @t_2("sort_by") sortBy: Int,
        @t_2("start") start: String,
        @t_2("count") count: Int,
    ): FilterListResponse

    /**
     * 筛选条件
     * */
    @f_2("show/filter/condition/TV/1.1")
    suspend fun getFilterConditions(): FilterConditionResponse
}
