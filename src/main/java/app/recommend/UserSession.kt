/*
 * Loads the signed-in user's profile from the server and publishes it to collectors. A change in
 * the account's user info or in refreshCount starts a fetch, and transformLatest cancels any fetch
 * still running. ResponseFlow drops responses that did not succeed or have no entity, and UserFlow
 * turns the rest into User objects, storing each in currentUser and userCache. Because userState
 * is shared eagerly, this chain starts collecting as soon as the object is initialized.
 */
package app.recommend

import app.account.AccountManager
import app.concurrency.AppCoroutines
import app.repository.ServiceLocator
import app.util.VersionedState
import com.selrevik.video.bean.netapi.response.UserInfoResponse
import com.selrevik.video.bean.parcel.User
import com.selrevik.video.bean.parcel.copy
import com.tencent.mars.xlog.Log
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest

object UserSession {
    var currentUser: User? = null

    /**
     * To trigger a new fetch, write a different value, such as 0 to 1; a StateFlow ignores a write
     * of the value it already holds.
     */
    val refreshCount = MutableStateFlow(0)
    val userCache = VersionedState<User?>(null)
    private val pairState = MutableStateFlow(Pair(Int.MIN_VALUE, 0))
    private val pairFlow = VersionedState.NonNullFlow(pairState)

    // Re-emits the account's user info whenever it changes or a refresh is requested.
    private val conflated = combine(AccountManager.userInfoFlow, refreshCount) { serverUserInfo, _ -> serverUserInfo }

    // Fetches the user info from the server, cancelling any request still running.
    private val channel = conflated.transformLatest { _ ->
        emitAll(flow<UserInfoResponse> {
            val tag = this::class.java.simpleName
            // When logged out, or when the call throws, an empty response is emitted instead of
            // ending the flow.
            if (!AccountManager.isLoggedIn) {
                Log.w(tag, "user had not logged in.")
                emit(UserInfoResponse())
            } else {
                try {
                    val userResponse = ServiceLocator.userApi.getUserInfo()
                    emit(userResponse)
                } catch (t: Exception) {
                    Log.printErrStackTrace(tag, t, "user info get failed.")
                    emit(UserInfoResponse())
                }
            }
        })
    }

    private val responseFlow = ResponseFlow(channel)
    private val mappedUserFlow = UserFlow(responseFlow)

    /**
     * userState reads this value once, during initialization, so assigning a new flow here later
     * does not change userState.
     */
    var userFlow: Flow<User> = mappedUserFlow.flowOn(AppCoroutines.ioContextSimple)

    /**
     * combine emits nothing until all three sources have emitted at least once, and replay 1 gives
     * new subscribers the latest cached user.
     */
    val userState: SharedFlow<User?> =
        combine(userFlow, userCache.nonNullFlow, pairFlow) { user: User?, versionedUser: User?, pair ->
            versionedUser
        }.shareIn(GlobalScope, SharingStarted.Eagerly, 1)

    fun isLoggedInWithRole(): Boolean {
        // Both checks are needed: a stale currentUser with a role still counts as false after
        // logout.
        return AccountManager.isLoggedIn && currentUser?.role != null
    }

    /** A VIP is a logged-in user whose account has a role. */
    fun isVip(): Boolean = isLoggedInWithRole()

    private class FilteredResponseCollector(
        private val collector: FlowCollector<UserInfoResponse>
    ) :
        FlowCollector<UserInfoResponse> {
        override suspend fun emit(value: UserInfoResponse) {
            if (value.isSucceed && value.entity != null) {
                collector.emit(value)
            }
        }
    }

    private class ResponseFlow(private val source: Flow<UserInfoResponse>) :
        Flow<UserInfoResponse> {
        override suspend fun collect(collector: FlowCollector<UserInfoResponse>) {
            source.collect(FilteredResponseCollector(collector))
        }
    }

    private class UserCacheCollector(private val collector: FlowCollector<User>) :
        FlowCollector<UserInfoResponse> {
        override suspend fun emit(value: UserInfoResponse) {
            // The `!!` holds because FilteredResponseCollector lets only responses with a non-null
            // entity through; the cast throws if that entity is not a User.
            val bean = value.entity!! as User
            currentUser = bean
            userCache.value = bean.copy()
            collector.emit(bean)
        }
    }

    private class UserFlow(private val source: ResponseFlow) : Flow<User> {
        override suspend fun collect(collector: FlowCollector<User>) {
            source.collect(UserCacheCollector(collector))
        }
    }
}
