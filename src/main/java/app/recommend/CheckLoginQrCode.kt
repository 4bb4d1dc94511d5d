/*
 * Checks the login QR code for a LoginViewModel and publishes the result to loginResult. The
 * request runs on the IO context. On success, the returned user entity is stored in UserSession
 * and the adult setting is refreshed before the result is set. Any Exception becomes an error
 * result, and the caller must be on the main thread because loginResult is set directly.
 */
package app.recommend

import app.concurrency.AppCoroutines
import app.repository.ServiceLocator
import app.resource.ApiSuccess
import app.resource.Resource
import app.storage.UserSession
import com.selrevik.video.bean.netapi.response.login.LoginResponse
import com.selrevik.video.tv.vm.LoginViewModel
import kotlinx.coroutines.withContext

suspend fun LoginViewModel.checkLoginQrCode() = try {
    val result = withContext(AppCoroutines.ioContext) {
        // A null login code skips the API call and yields an error result, which still reaches
        // loginResult.
        val code = loginCode ?: return@withContext Resource.error(IllegalArgumentException("qr code is NULL."))
        val data = ServiceLocator.userApi.checkLoginQrCode(code)
        Resource.success(data)
    }

    // Only a success carrying a LoginResponse entity logs the user in; a success without one is
    // still published.
    if (result is ApiSuccess<*>) {
        (result.data as LoginResponse).entity?.let {
            UserSession.setUserInfo(it)
            AdultSettingManager.fetchAdultSetting()
        }
    }
    loginResult.value = result
} catch (ex: Exception) {
    loginResult.value = Resource.error(ex)
}
