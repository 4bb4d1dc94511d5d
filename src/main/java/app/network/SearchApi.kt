package app.network

import com.selrevik.video.bean.netapi.response.SearchKeywordResponse
import com.selrevik.video.bean.netapi.response.SearchResponse
import ha.f_2
import ha.t_2

/**
 * 搜索
 * */
internal interface SearchApi {

    /**
     * 影片搜索
     *
     * @param category_code 片子分类
     * @param show_name 片子名称
     * @param order_by 关键字类型
     * @param cursor 下一页起始标识
     */
    @f_2("show/search/TV/1.1")
    suspend fun searchShows(
        @t_2("cat_id") category_code: Int,
        @t_2("keyword") show_name: String?,
        @t_2("keyword_type") order_by: Int,
        @t_2("start") cursor: String,
    ): SearchResponse

    /**
     * 关键字搜索
     *
     * @param category_code 片子分类
     * @param keyword 关键字
     * @param type 搜索类型
     */
    @f_2("keyword/search/TV/1.0")
    suspend fun searchKeywords(
        @t_2("cat_code") category_code: String,
        @t_2("keyword") keyword: String?,
        @t_2("type") type: Int,
    ): SearchKeywordResponse
}
