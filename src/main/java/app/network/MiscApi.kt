/*
 * Declares Retrofit suspend endpoints for feedback, global config, device identity, log upload and
 * event reporting; each call issues one HTTP request on a path relative to the client's base URL
 * and returns the parsed body.
 */
package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.GlobalConfigResponse
import com.selrevik.video.bean.netapi.response.IdentityResponse
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import retrofit2.http.QueryMap
import okhttp3.ResponseBody
import okhttp3.MultipartBody

/**
 * 杂项
 * */
internal interface MiscApi {

    /**
     * 创建意见反馈
     *
     * @param desc 问题描述
     * @param contact 联系方式
     * @param log 日志
     */
    @GET("feedback/create/TV/1.0")
    suspend fun createFeedback(
        @Query("desc") desc: String?,
        @Query("contact") contact: String?,
        @Query("log") log: String?,
    ): BaseResponse

    /** 获取全局参数
     * */
    @GET("global/config/TV/1.0")
    suspend fun getGlobalConfig(): GlobalConfigResponse?

    /** 获取设备唯一标识id
     * */
    @GET("user/identity/init/TV/1.0")
    suspend fun initIdentity(): IdentityResponse?

    /**
     * 上传日志
     *
     * @param file 上传日志文件
     */
    @POST("upload/log/TV/1.0")
    @Multipart
    suspend fun uploadLog(
        @Part file: MultipartBody.Part,
    ): ResponseBody

    /**
     * Each map entry becomes its own query parameter, so the caller decides which event fields are
     * sent; Retrofit rejects null keys or values in a QueryMap.
     */
    @GET("event/report/TV/1.0")
    suspend fun reportEvent(@QueryMap paramsMap: Map<String, String>): BaseResponse
}
