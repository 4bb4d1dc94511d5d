/*
 * Wraps the user API's deleteHistory call for the given showIdCodes as a callable step.
 */
package app.recommend

import app.repository.ServiceLocator

internal class DeleteHistoryStep(
    private val showIdCodes: String,
) {
    suspend operator fun invoke(): Any {
        // showIdCodes is passed through unchanged, with no check for empty input.
        return ServiceLocator.userApi.deleteHistory(showIdCodes)
    }
}
