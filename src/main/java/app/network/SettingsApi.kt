package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.SettingsResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 用户设置
 * */
internal interface SettingsApi {

    /**
     * 更新配置
     *
     * @param setting_key 配置key
     * @param setting_val 配置值
     */
    @GET("/user/setting/update/TV/1.0")
    suspend fun updateSetting(
        @Query("setting_key") setting_key: String,
        @Query("setting_val") setting_val: String,
    ): BaseResponse

    /**
     * 用户所有配置项
     * */
    @GET("/user/setting/get/TV/1.0")
    suspend fun getSettings(): SettingsResponse
}
