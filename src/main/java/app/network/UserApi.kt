package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.UserInfoResponse
import com.selrevik.video.bean.netapi.response.VideoHistoryResponse
import com.selrevik.video.bean.netapi.response.login.LoginResponse
import com.selrevik.video.bean.parcel.TradeCodeCheckResponse
import com.selrevik.video.bean.parcel.TradeCodeResponse
import ha.f_2
import ha.t_2

/**
 * 用户
 * */
internal interface UserApi {

    /**
     * 获取历史记录列表
     */
    @f_2("user/record/list/TV/1.0")
    suspend fun getHistoryList(
        @t_2("start") cursor: String,
    ): VideoHistoryResponse

    /**
     * 登出
     * */
    @f_2("user/logout/TV/1.0")
    suspend fun logout(): LoginResponse

    /**
     * 检测交易二维码状态
     */
    @f_2("/trade/qrcode/check/TV/1.0")
    suspend fun checkTradeCode(
        @t_2("code_id") code_id: String,
    ): TradeCodeCheckResponse

    /**
     * 检测登录二维码状态
     */
    @f_2("user/qrcode/check/TV/1.0")
    suspend fun checkLoginQrCode(
        @t_2("code_id") code_id: String,
    ): LoginResponse

    /**
     * 交易二维码
     */
    @f_2("/trade/qrcode/TV/1.0")
    suspend fun getTradeQrCode(): TradeCodeResponse

    /**
     * 获取用户信息
     */
    @f_2("/user/info/get/TV/1.0")
    suspend fun getUserInfo(): UserInfoResponse

    /**
     * 创建历史记录
     *
     * @param show_id_code 片子ID
     */
    @f_2("user/record/create/TV/1.0")
    suspend fun createHistory(
        @t_2("show_id_code") show_id_code: String,
    )

    /**
     * 删除历史记录
     *
     * @param show_id_codes 片子ID
     */
    @f_2("user/record/delete/TV/1.0")
    suspend fun deleteHistory(
        @t_2("show_id_codes") show_id_codes: String,
    ): BaseResponse

    /**
     * 清空历史记录
     */
    @f_2("user/record/clear/TV/1.0")
    suspend fun clearHistory(): BaseResponse
}
