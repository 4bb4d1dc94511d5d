/*
 * Runs one update check against a fixed version path and publishes the outcome to
 * UpdateChecker.updateResultFlow. The published Resource is built from the response, or from the
 * thrown exception.
 */
package update.check

import com.selrevik.video.bean.netapi.response.VersionResponse
import com.tencent.mars.xlog.Log
import host.AppHost
import resource.ApiSuccess
import resource.Resource
import version.api.VersionApi

object UpdateCheckCoroutine {

    suspend fun run() {
        try {
            val versionApi = VersionApi.service
            AppHost.path.reset()
            val response: VersionResponse = versionApi.fetchVersionResponse("version/update/check/TV/1.0")
            val updateVersion = Resource.fromResponse(response)
            // isChecking is cleared only on a non-success result or an exception, so after an
            // ApiSuccess it stays true and startCheck launches nothing more.
            if (updateVersion !is ApiSuccess) UpdateChecker.isChecking = false
            UpdateChecker.updateResultFlow.value = updateVersion
        } catch (e: Exception) {
            UpdateChecker.isChecking = false
            UpdateChecker.updateResultFlow.value = Resource.fromException(e)
            Log.printErrStackTrace("UpdateChecker", e, "update check failed.")
        }
    }

}
