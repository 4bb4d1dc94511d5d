package app.recommend

import app.network.userApi

internal class ConfigFetchStep {
    /**
     * The caller casts this clearHistory response to BaseResponse.
     */
    suspend operator fun invoke(): Any {
        return userApi.clearHistory()
    }
}
