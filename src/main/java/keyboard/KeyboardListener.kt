// PROVISIONAL: owner ui (the search keyboard's listener; written for app.tv.callbacks.SearchKeyboardListener)
package keyboard

import com.selrevik.video.tv.widgets.keyboard.SoftKey

/** The on-screen keyboard's key events. */
interface KeyboardListener {
    fun onKeyClick(softKey: SoftKey)

    fun onKeyDown(softKey: SoftKey)

    fun onKeyUp(softKey: SoftKey)
}
