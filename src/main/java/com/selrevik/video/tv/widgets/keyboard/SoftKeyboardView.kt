/*
 * Paints the keys of a SoftKeyboard, set through showKeyboard, as filled rectangles with centred
 * labels, and the selected key as a highlight frame. onSizeChanged lays the keys out in the padded
 * content area, and onDraw translates by the same padding. showSelection and the pressed flag from
 * setSoftKeyPress decide whether and how the highlight shows.
 */
package com.selrevik.video.tv.widgets.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws the keys of a SoftKeyboard and the frame of the selected key. */
class SoftKeyboardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    lateinit var softKeyboard: SoftKeyboard
    var moveSoftKey = false
    var moveDuration = 200L
    var selectScale = 1.0f
    var keyPadding = 0
    var selectFront = false
    /** False while the keyboard does not have the selection (focus elsewhere). */
    var showSelection = true
    private var pressed = false

    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF303030.toInt() }
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF3D7BFF.toInt() }
    private val pressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF1F4FBF.toInt() }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; textAlign = Paint.Align.CENTER }

    fun showKeyboard(keyboard: SoftKeyboard) {
        softKeyboard = keyboard
        requestLayout()
        invalidate()
    }

    fun setSoftKeyPress(press: Boolean) {
        pressed = press
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Keys are laid out only when the size changes, so a keyPadding set later takes effect
        // only at the next size change.
        if (::softKeyboard.isInitialized) softKeyboard.layout(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom, keyPadding)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!::softKeyboard.isInitialized) return
        canvas.save()
        canvas.translate(paddingLeft.toFloat(), paddingTop.toFloat())
        // Half of 28 scaled by density, which is 28 pixels at density 2.
        textPaint.textSize = 28f * resources.displayMetrics.density / 2
        val selected = if (showSelection && hasSelection()) softKeyboard.selectedKey else null
        // With selectFront false the highlight is drawn under the labels; with true it is drawn
        // over them.
        if (selected != null && !selectFront) drawSelection(canvas, selected)
        for (r in 0 until softKeyboard.rowCount()) {
            for (key in softKeyboard.keyRowAt(r).keys) {
                // The selected key gets no plain rectangle, so only its highlight shows.
                if (key !== selected) canvas.drawRect(key.left, key.top, key.right, key.bottom, keyPaint)
                // Moves the baseline so the text centres on the key: an ascent of -26 and a
                // descent of 7 push it 9.5 below the centre.
                val y = (key.top + key.bottom) / 2 - (textPaint.descent() + textPaint.ascent()) / 2
                canvas.drawText(key.keyLabel, (key.left + key.right) / 2, y, textPaint)
            }
        }
        if (selected != null && selectFront) drawSelection(canvas, selected)
        canvas.restore()
    }

    /**
     * runCatching guards against a selectedKey that was never set.
     */
    private fun hasSelection(): Boolean = runCatching { softKeyboard.selectedKey }.isSuccess

    private fun drawSelection(canvas: Canvas, key: SoftKey) {
        val cx = (key.left + key.right) / 2
        val cy = (key.top + key.bottom) / 2
        // Uses width and height around the centre, so a scaled key's highlight can be larger or
        // smaller than its bounds.
        canvas.drawRect(cx - key.width / 2, cy - key.height / 2, cx + key.width / 2, cy + key.height / 2,
            if (pressed) pressPaint else selectPaint)
    }
}
