/*
 * Edits the search text from on-screen key clicks and finishes the activity when the back key goes
 * down. Key-up events are ignored.
 */
package app.tv.callbacks

import android.view.KeyEvent
import com.selrevik.video.tv.page.SearchActivity
import com.selrevik.video.tv.widgets.keyboard.SoftKey
import keyboard.KeyboardListener

internal class SearchKeyboardListener(
    private val activity: SearchActivity
) : KeyboardListener {

    override fun onKeyClick(softKey: SoftKey) {
        val key = activity.mSearchKeyTextView.text.toString()
        val code = softKey.keyCode
        // Delete removes the last character, so "abc" becomes "ab". On empty text it returns early
        // without calling setText. Any other key appends its label.
        val newKey = if (code == KeyEvent.KEYCODE_DEL) {
            if (key.isEmpty()) return
            key.substring(0, key.length - 1)
        } else {
            key + softKey.keyLabel
        }
        activity.mSearchKeyTextView.setText(newKey)
    }

    override fun onKeyDown(softKey: SoftKey) {
        if (softKey.keyCode == KeyEvent.KEYCODE_BACK) {
            activity.finish()
        }
    }

    override fun onKeyUp(softKey: SoftKey) {
    }
}
