/*
 * Holds one key's data. SoftKeyboard.load sets its code, label and span, SoftKeyboard.layout sets
 * its bounds, and SoftKeyboardView draws from them.
 */
package com.selrevik.video.tv.widgets.keyboard

import android.graphics.Rect

/**
 * One key of the on-screen keyboard: its key code, the label it types, its bounds in the keyboard
 * view (animated by the search page through setLeft/setTop/... and setWidth/setHeight) and the
 * neighbour remembered for each D-pad direction.
 */
class SoftKey {

    /** A neighbour found for one direction: the key and its row and index. */
    class NextKey(var key: SoftKey? = null, var row: Int = 0, var index: Int = 0)

    private var code = 0
    val keyCode: Int get() = code
    var keyLabel: String = ""
    /** Width of the key in columns of its row. */
    var span: Float = 1f

    var left = 0f
    var top = 0f
    var right = 0f
    var bottom = 0f
    /** Drawn size of the key around its centre; equal to its bounds unless it is being scaled. */
    var width = 0f
    var height = 0f

    /**
     * Truncates each float bound toward zero, so 10.7 gives 10.
     */
    val rect: Rect get() = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())

    /**
     * The four NextKey holders are never replaced; the setters below fill them in place.
     */
    val nextTopKey = NextKey()
    val nextBottomKey = NextKey()
    val nextLeftKey = NextKey()
    val nextRightKey = NextKey()

    /**
     * The code is only written here; keyCode reads it.
     */
    fun setKeyCode(keyCode: Int) { code = keyCode }

    fun setBounds(l: Float, t: Float, r: Float, b: Float) {
        left = l; top = t; right = r; bottom = b
        // setBounds resets the drawn size to the bounds, so 10..70 gives width 60; any scaling
        // must be applied after it.
        width = r - l; height = b - t
    }

    fun setNextTopKey(key: SoftKey?, row: Int, index: Int) = set(nextTopKey, key, row, index)
    fun setNextBottomKey(key: SoftKey?, row: Int, index: Int) = set(nextBottomKey, key, row, index)
    fun setNextLeftKey(key: SoftKey?, row: Int, index: Int) = set(nextLeftKey, key, row, index)
    fun setNextRightKey(key: SoftKey?, row: Int, index: Int) = set(nextRightKey, key, row, index)

    private fun set(next: NextKey, key: SoftKey?, row: Int, index: Int) {
        next.key = key; next.row = row; next.index = index
    }

    override fun toString(): String = "SoftKey($keyLabel, $keyCode)"
}
