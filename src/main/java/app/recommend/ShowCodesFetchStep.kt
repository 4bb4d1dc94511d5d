package app.recommend

import app.repository.ServiceLocator

internal class ShowCodesFetchStep(
    private val showIdCodes: String,
) {
    suspend operator fun invoke(): Any {
        // showIdCodes is passed through unchanged, with no check for empty input.
        return ServiceLocator.userApi.deleteHistory(showIdCodes)
    }
}
