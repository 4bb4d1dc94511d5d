/*
 * Logs out through the user API, then clears the local session.
 */
package app.storage

import com.tencent.mars.xlog.Log
import app.repository.ServiceLocator

object LogoutTask {

    // 执行登出操作
    private suspend fun performLogout() {
        // A throwing logout call skips the clearing, so the session stays as it was.
        try {
            ServiceLocator.userApi.logout() // 调用登出接口
            UserSession.setUserInfo(null) // 清除本地用户信息
        } catch (e: Exception) {
            Log.printErrStackTrace("SessionPref", e, "log out failed.")
        }
    }

    suspend fun logout() {
        performLogout()
    }
}
