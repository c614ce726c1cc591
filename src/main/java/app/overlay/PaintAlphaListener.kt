/*
 * Fades a shape by copying each animated Int into its paint alpha, then refreshing and
 * invalidating the view so it redraws.
 */
package app.overlay

import android.animation.ValueAnimator

class PaintAlphaListener(val source: DrawShape, val surface: DrawView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(anim: ValueAnimator) {
        source.paint.alpha = anim.getAnimatedValue() as Int
        val drawView = surface
        drawView.refresh(null)
        drawView.invalidate()
    }
}
