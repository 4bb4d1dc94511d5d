package app.network

import app.network2.ApiClient

internal object NetworkHolder {
    val api: StatisApi by lazy { ApiClient.retrofit.create(StatisApi::class.java) }
}
