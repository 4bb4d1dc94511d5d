package app.recommend

import app.repository.ServiceLocator

internal class ConfigFetchStep {
    /**
     * The caller casts this clearHistory response to BaseResponse.
     */
    suspend operator fun invoke(): Any {
        return ServiceLocator.userApi.clearHistory()
    }
}
