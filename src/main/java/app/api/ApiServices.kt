/*
 * Lazily creates one MiscApi from the shared Retrofit instance on first use.
 */
package app.api

import app.network.MiscApi
import app.network.ApiClient

internal object ApiServices {
    val misc: MiscApi by lazy { ApiClient.retrofit.create(MiscApi::class.java) }
}
