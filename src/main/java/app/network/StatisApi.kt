package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import ha.f_2
import ha.t_2
import ha.u_2

/**
 * 统计
 * */
internal interface StatisApi {

    /** 自增广告展示或点击次数
     * */
    @f_2("/commercial/incr/TV/1.0")
    suspend fun incrementCommercial(
        @t_2("display_ids") display_ids: String?,
        @t_2("display_count") display_count: String?,
        @t_2("click_ids") click_ids: String?,
        @t_2("click_count") click_count: String?,
    ): BaseResponse

    /**
     * 通用统计上报
     *
     * @param type 统计的类型
     * @param map 具体统计内容
     */
    @f_2("/statis/count/TV/1.0")
    suspend fun reportStatistics(
        @t_2("stType") type: Int,
        @u_2 map: Map<String, String>,
    ): BaseResponse
}
