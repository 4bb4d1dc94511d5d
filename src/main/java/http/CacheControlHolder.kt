package http

import okhttp3.CacheControl

/** Cache policy of the player's OkHttp data source: media goes to the player's own cache, not OkHttp's. */
object CacheControlHolder {
    @JvmField
    val cacheControl: CacheControl = CacheControl.FORCE_NETWORK
}
