/*
 * Lazily creates one UserApi from the shared Retrofit instance on first access.
 */
package app.repository

import app.network.UserApi
import app.network.ApiClient

internal object ServiceLocator {
    val userApi: UserApi by lazy { ApiClient.retrofit.create(UserApi::class.java) }
}
