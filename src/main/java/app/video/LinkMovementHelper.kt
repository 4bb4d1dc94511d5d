/*
 * One shared link movement method for text views.
 */
package app.video

import android.text.method.LinkMovementMethod

/** The link movement method that dialogs share, so clicks on text links reach their spans. */
class LinkMovementHelper : LinkMovementMethod() {
    companion object {
        /**
         * instance stays null until a caller stores one, so readers must handle null.
         */
        var instance: LinkMovementHelper? = null
    }
}
