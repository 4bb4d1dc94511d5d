package app.network

import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.GlobalConfigResponse
import com.selrevik.video.bean.netapi.response.IdentityResponse
import ha.f_2
import ha.l_2
import ha.o_2
import ha.q_2
import ha.t_2
import ha.u_2
import t9.g0_2
import t9.v_2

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
    @f_2("feedback/create/TV/1.0")
    suspend fun createFeedback(
        @t_2("desc") desc: String?,
        @t_2("contact") contact: String?,
        @t_2("log") log: String?,
    ): BaseResponse

    /** 获取全局参数
     * */
    @f_2("global/config/TV/1.0")
    suspend fun getGlobalConfig(): GlobalConfigResponse?

    /** 获取设备唯一标识id
     * */
    @f_2("user/identity/init/TV/1.0")
    suspend fun initIdentity(): IdentityResponse?

    /**
     * 上传日志
     *
     * @param file 上传日志文件
     */
    @o_2("upload/log/TV/1.0")
    @l_2
    suspend fun uploadLog(
        @q_2 file: v_2.b_2,
    ): g0_2

    /**
     * Takes a free-form map instead of named parameters, so keys are not checked at compile time.
     * Keys and values must be non-null Strings.
     */
    @f_2("event/report/TV/1.0")
    suspend fun reportEvent(@u_2 paramsMap: Map<String, String>): BaseResponse
}
