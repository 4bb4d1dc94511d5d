/*
 * Routes clicks by kind. Kind 0, from the account screen, logs out when a session exists or opens
 * login otherwise. Any other kind, for a footer, uses the presenter's click listener if one is
 * set. With no listener, it walks up from the clicked view to the first VerticalGridView and calls
 * onFooterClicked.
 */
package app.tv.listeners

import android.view.View
import android.view.ViewParent
import app.concurrency.AppCoroutines
import app.storage.LogoutTask
import app.storage.UserSession
import com.selrevik.video.tv.page.LoginActivity
import com.selrevik.video.tv.page.fragment.AccountFragment
import com.selrevik.video.tv.page.presenter.TypeFooterPresenter
import com.selrevik.video.tv.widgets.VerticalGridView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SwitchingClickListener(
    private val target: Any,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> { // from AccountFragment
                val f = target as AccountFragment
                if (UserSession.isLoggedIn) {
                    // Logout runs in a new scope that is not tied to any lifecycle, so it
                    // continues after the screen is gone.
                    CoroutineScope(AppCoroutines.ioContext).launch { LogoutTask.logout() }
                } else {
                    LoginActivity.start(f.requireActivity())
                }
            }
            else -> { // from TypeFooterPresenter
                val parent = target as TypeFooterPresenter
                val listener = parent.clickListener
                if (listener == null) {
                    // no listener set: hand the click to the enclosing grid
                    var vg: ViewParent? = view as ViewParent
                    // The walk starts at the clicked view itself. If no VerticalGridView is found
                    // before the root, the click is dropped.
                    while (vg != null) {
                        if (vg is VerticalGridView) {
                            vg.onFooterClicked()
                            break
                        }
                        vg = vg.parent
                    }
                } else {
                    listener.onClick(view)
                }
            }
        }
    }
}
