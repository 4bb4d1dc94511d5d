package repository

import app.network.SettingsApi
import app.network2.ApiClient

internal object SettingsRepository {
    val service: SettingsApi by lazy { ApiClient.retrofit.create(SettingsApi::class.java) }
}
