package app.network

import app.network2.ApiClient

internal val filterApi: FilterApi by lazy { ApiClient.retrofit.create(FilterApi::class.java) }
