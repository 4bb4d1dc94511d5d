/*
 * The HomeApi service is created on first use and reused after that.
 */
package repository

import app.network.HomeApi
import app.network.ApiClient

internal object ChannelRepository {
    val service: HomeApi by lazy { ApiClient.retrofit.create(HomeApi::class.java) }
}
