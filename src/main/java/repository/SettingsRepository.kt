/*
 * The SettingsApi service is created on first use and reused after that.
 */
package repository

import app.network.SettingsApi
import app.network.ApiClient

internal object SettingsRepository {
    val service: SettingsApi by lazy { ApiClient.retrofit.create(SettingsApi::class.java) }
}
