/*
 * Moves the floating panel vertically during an animation. Each animated Int becomes
 * panelParams.y, and the panel wrapper's layout is then updated. Every kind does the same.
 */
package app.overlay

import android.animation.ValueAnimator
import xyz.lannelix.drawix.pro.FloatingDrawService

class PanelYUpdater(val kind: Int, val service: FloatingDrawService) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> { val drawService = service; drawService.panelParams.y = animator.animatedValue as Int; drawService.updateViewLayout(drawService.panelWrapper) }
            else -> { val drawService = service; drawService.panelParams.y = animator.animatedValue as Int; drawService.updateViewLayout(drawService.panelWrapper) }
        }
    }
}
