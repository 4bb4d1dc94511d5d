package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.UserInfoResponse
import com.selrevik.video.bean.netapi.response.VideoHistoryResponse
import com.selrevik.video.bean.netapi.response.login.LoginResponse
import com.selrevik.video.bean.parcel.TradeCodeCheckResponse
import com.selrevik.video.bean.parcel.TradeCodeResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 用户
 * */
internal interface UserApi {

    /**
     * 获取历史记录列表
     */
    @GET("user/record/list/TV/1.0")
    suspend fun getHistoryList(
        @Query("start") cursor: String,
    ): VideoHistoryResponse

    /**
     * 登出
     * */
    @GET("user/logout/TV/1.0")
    suspend fun logout(): LoginResponse

    /**
     * 检测交易二维码状态
     */
    @GET("/trade/qrcode/check/TV/1.0")
    suspend fun checkTradeCode(
        @Query("code_id") code_id: String,
    ): TradeCodeCheckResponse

    /**
     * 检测登录二维码状态
     */
    @GET("user/qrcode/check/TV/1.0")
    suspend fun checkLoginQrCode(
        @Query("code_id") code_id: String,
    ): LoginResponse

    /**
     * 交易二维码
     */
    @GET("/trade/qrcode/TV/1.0")
    suspend fun getTradeQrCode(): TradeCodeResponse

    /**
     * 获取用户信息
     */
    @GET("/user/info/get/TV/1.0")
    suspend fun getUserInfo(): UserInfoResponse

    /**
     * 创建历史记录
     *
     * @param show_id_code 片子ID
     */
    @GET("user/record/create/TV/1.0")
    suspend fun createHistory(
        @Query("show_id_code") show_id_code: String,
    )

    /**
     * 删除历史记录
     *
     * @param show_id_codes 片子ID
     */
    @GET("user/record/delete/TV/1.0")
    suspend fun deleteHistory(
        @Query("show_id_codes") show_id_codes: String,
    ): BaseResponse

    /**
     * 清空历史记录
     */
    @GET("user/record/clear/TV/1.0")
    suspend fun clearHistory(): BaseResponse
}
