/*
 * Only the first three methods must be written. The defaults route back, delete and pressed keys
 * to them unless an implementer overrides those.
 */
package keyboard

import com.selrevik.video.tv.widgets.keyboard.SoftKey

/**
 * Listener of the on-screen keyboard. Back goes to onKeyDown; delete (its key code is
 * KEYCODE_DEL) and a pressed key go to onKeyClick.
 */
interface KeyboardListener {
    fun onKeyClick(softKey: SoftKey)
    fun onKeyDown(softKey: SoftKey)
    fun onKeyUp(softKey: SoftKey)
    fun onBack(key: SoftKey) = onKeyDown(key)
    fun onDelete(key: SoftKey) = onKeyClick(key)
    fun onKeyPressed(key: SoftKey) = onKeyClick(key)
}
