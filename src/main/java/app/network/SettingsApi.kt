package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.SettingsResponse
import ha.f_2
import ha.t_2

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
    @f_2("/user/setting/update/TV/1.0")
    suspend fun updateSetting(
        @t_2("setting_key") setting_key: String,
        @t_2("setting_val") setting_val: String,
    ): BaseResponse

    /**
     * 用户所有配置项
     * */
    @f_2("/user/setting/get/TV/1.0")
    suspend fun getSettings(): SettingsResponse
}
