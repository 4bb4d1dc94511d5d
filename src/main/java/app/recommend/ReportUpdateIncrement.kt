/*
 * Resets AppHost.path and requests the fixed /version/update/incr/TV/1.0 path on the IO context.
 * Only a succeeded response stores AppConfig.versionCode under update_incr in
 * GlobalConfigManager's prefs.
 */
package app.recommend

import app.concurrency.AppCoroutines
import host.AppHost
import app.video.AppConfig
import kotlinx.coroutines.withContext
import version.api.VersionApi

suspend fun reportUpdateIncrement() {
    try {
        val response = withContext(AppCoroutines.ioContext) {
            AppHost.path.reset()
            VersionApi.service.fetchBaseResponse("/version/update/incr/TV/1.0")
        }
        if (response.isSucceed) {
            // The version code is stored only on success, so a failed or thrown request leaves the
            // previous value unchanged.
            GlobalConfigManager.prefs.putInt("update_incr", AppConfig.versionCode)
        }
    } catch (e: Exception) {
        // Errors are ignored.
    }
}
