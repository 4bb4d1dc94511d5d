/*
 * Collects UserSession's user state and calls MainActivity.refreshOnLogin on every emission. The
 * user value is ignored, so a null user also triggers a refresh.
 */
package app.tv.callbacks

import app.recommend.UserSession
import com.selrevik.video.bean.parcel.User
import com.selrevik.video.tv.page.MainActivity
import kotlinx.coroutines.flow.collectLatest

class MainUserCoroutine(val activity: MainActivity) {
    suspend operator fun invoke() {
        UserSession.userState.collectLatest { user ->
            UserLoginCoroutine(activity).handle(user)
        }
    }

    class UserLoginCoroutine(val activity: MainActivity) {
        suspend fun handle(user: User?) {
            MainActivity.refreshOnLogin(activity)
        }
    }
}
