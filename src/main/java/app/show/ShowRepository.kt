/*
 * Lazily creates one PlayApi from the shared Retrofit instance on first access.
 */
package app.show

import app.network.PlayApi
import app.network.ApiClient

internal object ShowRepository {
    val api: PlayApi by lazy { ApiClient.retrofit.create(PlayApi::class.java) }
}
