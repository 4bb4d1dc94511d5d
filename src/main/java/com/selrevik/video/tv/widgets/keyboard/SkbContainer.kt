/*
 * Wraps a SoftKeyboardView that fills the container and forwards settings to it. setSkbLayout
 * parses an xml layout into a SoftKeyboard and shows it, and the padding and move setters write
 * view fields. selectSoftKey keeps the keyboard's selected key, row and index in step, and
 * getSelectKey reads the selection back, giving null while it is hidden.
 */
package com.selrevik.video.tv.widgets.keyboard

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.FrameLayout
import keyboard.KeyboardListener

/**
 * The focusable container of the on-screen keyboard. It loads the key layout, holds the listener
 * that the search page calls for pressed, delete and back keys, and shows or hides the selection.
 */
class SkbContainer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    val softKeyboardView = SoftKeyboardView(context)
    var onSoftKeyBoardListener: KeyboardListener? = null
        private set

    init {
        addView(softKeyboardView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setSkbLayout(xmlRes: Int) {
        softKeyboardView.showKeyboard(SoftKeyboard.load(context, xmlRes))
    }

    fun setOnSoftKeyBoardListener(listener: KeyboardListener?) {
        onSoftKeyBoardListener = listener
    }

    /**
     * Pads the whole keyboard view; SoftKeyboardView lays the keys out inside this padding and
     * draws them translated by it.
     */
    fun setSoftKeySelectPadding(padding: RectF) {
        softKeyboardView.setPadding(padding.left.toInt(), padding.top.toInt(), padding.right.toInt(), padding.bottom.toInt())
    }

    /**
     * An inset applied to every side of each key, used when the view's size changes and the keys
     * are laid out.
     */
    fun setSoftKeySelectPadding(padding: Int) {
        softKeyboardView.keyPadding = padding
    }

    fun setMoveDuration(duration: Long) {
        softKeyboardView.moveDuration = duration
    }

    fun setMoveSoftKey(move: Boolean) {
        softKeyboardView.moveSoftKey = move
    }

    fun setSelectSoftKeyFront(front: Boolean) {
        softKeyboardView.selectFront = front
    }

    /** Selects [key], or with null hides the selection while focus is elsewhere. */
    fun selectSoftKey(key: SoftKey?) {
        softKeyboardView.showSelection = key != null
        if (key != null) {
            val keyboard = softKeyboardView.softKeyboard
            keyboard.select(key)
            // Row and index come from an indexOf search; a key found in no row leaves both
            // unchanged.
            for (r in 0 until keyboard.rowCount()) {
                val i = keyboard.keyRowAt(r).keys.indexOf(key)
                if (i >= 0) { keyboard.rowIndex = r; keyboard.keyIndex = i }
            }
        }
        softKeyboardView.invalidate()
    }

    fun selectDefaultKey() {
        val keyboard = softKeyboardView.softKeyboard
        // On an empty keyboard nothing is selected.
        if (keyboard.rowCount() > 0 && keyboard.keyRowAt(0).keys.isNotEmpty()) selectSoftKey(keyboard.keyRowAt(0).keys[0])
    }

    /**
     * runCatching covers a keyboard whose selectedKey was never set, giving null.
     */
    fun getSelectKey(): SoftKey? =
        if (softKeyboardView.showSelection) runCatching { softKeyboardView.softKeyboard.selectedKey }.getOrNull() else null
}
