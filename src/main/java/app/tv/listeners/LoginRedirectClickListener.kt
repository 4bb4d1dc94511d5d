/*
 * Opens the login screen from the clicked view's context.
 */
package app.tv.listeners

import android.view.View
import com.selrevik.video.tv.page.LoginActivity

class LoginRedirectClickListener : View.OnClickListener {

    override fun onClick(it: View?) {
        // The `!!` throws if the click arrives with a null view.
        LoginActivity.start(it!!.context)
    }
}
