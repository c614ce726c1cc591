/*
 * Runs one of four service actions, picked by kind, when invoked with no arguments. Kind 0 returns
 * the default vibrator. Kind 1 collapses the panel with animations and lets touches pass through
 * the drawing surface. Kind 2 closes an open text input and reports whether it did. Any other kind
 * posts ServiceTask 8 to the main thread.
 */
package app.overlay

import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.os.VibratorManager
import android.view.animation.AccelerateDecelerateInterpolator
import xyz.lannelix.drawix.pro.FloatingDrawService

class FloatingDrawTask(
    val kind: Int,
    val service: FloatingDrawService
) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val context: Context = service
                // VibratorManager exists only from API 31; older releases ask for the Vibrator
                // service directly.
                val vibrator: Vibrator? = if (Build.VERSION.SDK_INT >= 31) {
                    (context.getSystemService("vibrator_manager") as VibratorManager).defaultVibrator
                } else {
                    context.getSystemService("vibrator") as Vibrator
                }
                return vibrator!!
            }
            1 -> {
                val drawService = service
                drawService.dismissTextInput()
                drawService.closeMenus()
                drawService.resetPanel()
                val targetScale = drawService.panelWrapper.targetScale
                val targetY = drawService.collapsedPanelY
                // The panel slides from its current y to collapsedPanelY over 350 ms, and
                // PanelYUpdater writes each step into panelParams.
                val animator = ValueAnimator.ofInt(drawService.panelParams.y, targetY)
                animator.duration = 350L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.addUpdateListener(PanelYUpdater(0, drawService))
                animator.start()
                // The content shrinks to half the target scale while it fades out, so 1.2 becomes
                // 0.6. ServiceTask 0 runs once the 300 ms animation ends.
                val scale = targetScale * 0.5f
                drawService.panelWrapper.childView.animate().scaleX(scale).scaleY(scale).alpha(0.0f).setDuration(300L)
                    .setInterpolator(AccelerateDecelerateInterpolator()).withEndAction(ServiceTask(0, drawService))
                    .start()
                // 0x10 = FLAG_NOT_TOUCHABLE: touches pass through the drawing surface
                drawService.drawParams.flags = drawService.drawFlags or 0x10
                drawService.updateViewLayout(drawService.drawingSurface)
                return Unit
            }
            2 -> {
                var handled = false
                if (service.textInputBinding != null) {
                    service.dismissTextInput()
                    handled = true
                }
                // This is true only when a text input was open and was dismissed.
                return handled
            }
            else -> {
                Handler(Looper.getMainLooper()).post(ServiceTask(8, service))
                return Unit
            }
        }
    }
}
