/*
 * Wraps one QR login check as a suspend function value; the scope passed in is not used.
 */
package jobs

import app.recommend.checkLoginQrCode
import com.selrevik.video.tv.vm.LoginViewModel
import kotlinx.coroutines.CoroutineScope

/** Checks the login QR code once (checkLoginQrCode) in the view model's scope. */
class LoginJob(private val viewModel: LoginViewModel) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.checkLoginQrCode()
    }
}
