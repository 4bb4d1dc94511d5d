/*
 * Downloads over ApiClient's HTTP client; cancel resets a URL's download and ignores a null URL.
 */
package app.download

import app.network.ApiClient
import http.HttpClient

/** The app's downloads (ads) on the unsigned API client; one running download per URL. */
class Downloader : HttpClient(ApiClient.httpClient) {
    fun cancel(url: String?) {
        url?.let { reset(it) }
    }
}
