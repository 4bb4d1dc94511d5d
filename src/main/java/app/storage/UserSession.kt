/*
 * Keeps the current user in memory, in the "session" store as JSON, and in analytics user
 * properties. setUserInfo updates analytics, then storage, then memory last, which pushes the
 * value to userInfoFlow. Reads fall back to the stored JSON while memory holds null.
 */
package app.storage

import com.flurry.android.FlurryAgent
import app.json.GsonUtils
import app.util.VersionedState
import com.selrevik.video.bean.parcel.UserInfo
import app.concurrency.AppCoroutines
import app.json.GsonHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn
import statistics.Statistics

object UserSession {

    val sessionStore = StorageRegistry.getStore("session")
    val userInfoHolder = VersionedState<UserInfo?>(null)

    /**
     * Starts sharing at once and replays the latest value to each new collector.
     */
    val userInfoFlow = userInfoHolder.valueFlow.shareIn(
        CoroutineScope(AppCoroutines.defaultContext),
        SharingStarted.Eagerly,
        1
    )

    /**
     * Empty when there is no user or no key, which makes isLoggedIn false.
     */
    val userKey: String
        get() = userInfo?.key.orEmpty()

    val userInfo: UserInfo?
        get() {
            var userInfo = userInfoHolder.value
            // The parsed value is not written back to memory, so each read while it is null parses
            // again and nothing reaches the flow.
            if (userInfo == null) {
                val userInfoStr = sessionStore.getString("userInfo")
                userInfo = if (userInfoStr != null) {
                    GsonHolder.gson.fromJson(userInfoStr, UserInfo::class.java)
                } else {
                    null
                }
            }
            return userInfo
        }

    val isLoggedIn: Boolean
        get() = userKey.isNotEmpty()

    fun setUserInfo(userInfo: UserInfo?) {
        if (userInfo != null) {
            // The numeric id is sent as text, so 42 becomes "42".
            val userId = userInfo.userId.toString()
            // 统计未初始化时先缓存用户属性
            if (!Statistics.initialized.get()) {
                Statistics.pendingProperties["user"] = userId
            } else {
                Statistics.ensureInitialized()
                if (Statistics.firebaseEnabled) {
                    Statistics.firebaseAnalytics.setUserProperty("user", userId)
                }
                if (Statistics.flurryEnabled) {
                    FlurryAgent.UserProperties.add("user", userId)
                }
            }
        } else {
            // On logout, a queued user property is dropped while analytics is uninitialized;
            // otherwise it is cleared in each enabled backend.
            if (!Statistics.initialized.get()) {
                Statistics.pendingProperties.remove("user")
            } else {
                Statistics.ensureInitialized()
                if (Statistics.firebaseEnabled) {
                    Statistics.firebaseAnalytics.setUserProperty("user", null)
                }
                if (Statistics.flurryEnabled) {
                    FlurryAgent.UserProperties.remove("user")
                }
            }
        }
        if (userInfo == null) {
            sessionStore.remove("userInfo")
        } else {
            sessionStore.putString("userInfo", GsonUtils.toJson(userInfo, GsonHolder.gson))
        }
        userInfoHolder.value = userInfo
    }
}
