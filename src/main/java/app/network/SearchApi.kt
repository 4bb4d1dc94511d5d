package app.network

import com.selrevik.video.bean.netapi.response.SearchKeywordResponse
import com.selrevik.video.bean.netapi.response.SearchResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 搜索
 * */
internal interface SearchApi {

    companion object {
        val service: SearchApi by lazy { ApiClient.retrofit.create(SearchApi::class.java) }
    }

    /**
     * 影片搜索
     *
     * @param category_code 片子分类
     * @param show_name 片子名称
     * @param order_by 关键字类型
     * @param cursor 下一页起始标识
     */
    @GET("show/search/TV/1.1")
    suspend fun searchShows(
        @Query("cat_id") category_code: Int,
        @Query("keyword") show_name: String?,
        @Query("keyword_type") order_by: Int,
        @Query("start") cursor: String,
    ): SearchResponse

    /**
     * 关键字搜索
     *
     * @param category_code 片子分类
     * @param keyword 关键字
     * @param type 搜索类型
     */
    @GET("keyword/search/TV/1.0")
    suspend fun searchKeywords(
        @Query("cat_code") category_code: String,
        @Query("keyword") keyword: String?,
        @Query("type") type: Int,
    ): SearchKeywordResponse
}
