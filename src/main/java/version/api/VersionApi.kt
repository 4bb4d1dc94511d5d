/*
 * Retrofit interface whose endpoints take the caller's whole relative path; encoded = true keeps
 * the slashes in that path unescaped. The service is created once, lazily, from
 * ApiClient.retrofit.
 */
package version.api

import app.network.ApiClient
import com.selrevik.video.bean.netapi.BaseResponse
import com.selrevik.video.bean.netapi.response.VersionResponse
import retrofit2.http.GET
import retrofit2.http.Path

interface VersionApi {

    companion object {
        val service: VersionApi by lazy { ApiClient.retrofit.create(VersionApi::class.java) }
    }

    @GET("{path}")
    suspend fun fetchVersionResponse(
        @Path("path", encoded = true) path: String
    ): VersionResponse

    @GET("{path}")
    suspend fun fetchBaseResponse(
        @Path("path", encoded = true) path: String
    ): BaseResponse

}
