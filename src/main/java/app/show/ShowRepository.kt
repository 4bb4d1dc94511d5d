package app.show

import app.network.PlayApi
import app.network2.ApiClient

/** The show API (detail, play info, favourites, play count) on the app's Retrofit client. */
internal object ShowRepository {
    val api: PlayApi by lazy { ApiClient.retrofit.create(PlayApi::class.java) }
}
