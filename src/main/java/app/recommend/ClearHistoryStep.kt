/*
 * Wraps the user API's clearHistory call as a callable step with an untyped result.
 */
package app.recommend

import app.repository.ServiceLocator

internal class ClearHistoryStep {
    /**
     * The caller casts this clearHistory response to BaseResponse.
     */
    suspend operator fun invoke(): Any {
        return ServiceLocator.userApi.clearHistory()
    }
}
