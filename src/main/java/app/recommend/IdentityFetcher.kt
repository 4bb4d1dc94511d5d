/*
 * Requests a device identity from the server on the IO context. A non-empty oid is stored in
 * preferences under "identity" and published to the splash model's LiveData; null is published on
 * any other outcome.
 */
package app.recommend

import app.api.ApiServices
import app.concurrency.AppCoroutines
import app.resource.ApiSuccess
import app.resource.Resource
import app.util.StringUtils
import com.selrevik.video.bean.netapi.response.IdentityResponse
import com.selrevik.video.tv.vm.SplashViewModel
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.withContext

internal class IdentityFetcher(private val model: SplashViewModel) {

    internal class IdentityRequest : suspend () -> IdentityResponse? {
        override suspend fun invoke(): IdentityResponse? {
            return ApiServices.misc.initIdentity()
        }
    }

    suspend fun fetch() {
        try {
            val response = withContext(AppCoroutines.ioContext) {
                IdentityRequest().invoke()
            }
            Log.i("SplashViewModel", "Get oid response : $response.")
            val resource = Resource.create(response)
            // Only a successful resource with a non-empty oid counts; an empty or missing oid is
            // handled like a failure.
            if (resource is ApiSuccess<*> && StringUtils.isNotEmpty((resource.data as IdentityResponse).oid)) {
                val oid = (resource.data as IdentityResponse).oid!!
                GlobalConfigManager.prefs.putString("identity", oid)
                // Setting value directly requires fetch to run on the main thread; withContext has
                // already switched back to the caller's dispatcher here.
                model.identityLiveData.value = oid
            } else {
                model.identityLiveData.value = null
            }
        } catch (t: Throwable) {
            Log.printErrStackTrace("SplashViewModel", t, "Get oid failed.")
            model.identityLiveData.value = null
        }
    }
}
