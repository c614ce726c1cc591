/*
 * Applies one animation step to a view, by kind. Kind 0 invalidates the target's parent, which
 * must be a View. Kind 1 sets the background tint from an Int color. Any other kind sets alpha
 * from a Float.
 */
package app.ui

import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.view.View

class AnimationUpdater(val kind: Int, val target: Any) : ValueAnimator.AnimatorUpdateListener {

    constructor(owner: View, view: View) : this(0, owner)

    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (kind) {
            0 -> { ((target as View).parent as View).invalidate() }
            1 -> { val color = animator.animatedValue as Int; val tintList = ColorStateList.valueOf(color); (target as View).backgroundTintList = tintList }
            else -> { val alpha = animator.animatedValue as Float; (target as View).alpha = alpha }
        }
    }
}
