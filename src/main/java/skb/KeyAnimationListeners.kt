/*
 * Both listeners only invalidate the SoftKeyboardView on each animation step. The view then draws
 * again on the next frame, so each step shows on screen.
 */
package skb

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import com.selrevik.video.tv.widgets.keyboard.SoftKeyboardView

/** Redraws the keyboard while the selection frame slides to the new key. */
class MoveUpdateListener(private val view: SoftKeyboardView, private val animator: ObjectAnimator) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = view.invalidate()
}

/** Redraws the keyboard while the selected key grows by the view's selectScale. */
class ScaleUpdateListener(private val view: SoftKeyboardView, private val animator: ObjectAnimator) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) = view.invalidate()
}
