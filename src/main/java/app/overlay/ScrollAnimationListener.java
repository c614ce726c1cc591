/*
 * Turns scroll events into slide animations chosen by kind. Kind 0 treats the target as a View and
 * hides or shows it based on the scroll delta. Any other kind treats the target as the gallery
 * activity and decides from the recycler's position instead of the delta.
 */
package app.overlay;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;

import app.panel.ActivityGalleryBinding;
import xyz.lannelix.drawix.pro.GalleryActivity;

/** Slides a target view (or the gallery's bottom panel) out and back in response to scrolls. */
public final class ScrollAnimationListener implements View.OnScrollChangeListener {

    /**
     * Typed as KeyEvent.Callback so it can hold either a View or an activity; a target of the
     * wrong type for the kind fails its cast.
     */
    public final KeyEvent.Callback target;
    public final int kind;

    public ScrollAnimationListener(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        switch (this.kind) {
            case 0:
                // Changes of 15 px or less count as neither direction, so 100 to 120 hides while
                // 100 to 110 does nothing.
                boolean scrollingDown = scrollY > oldScrollY + 15;
                boolean scrollingUp = scrollY < oldScrollY - 15;
                View targetView = (View) this.target;
                // Hiding starts only from fully shown and showing only while still pushed down, so
                // repeated scrolls in one direction do not restart the animation.
                if (scrollingDown && targetView.getTranslationY() == 0.0f) {
                    targetView.animate().translationY(250.0f).setDuration(250L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
                    return;
                } else if (scrollingUp && targetView.getTranslationY() > 0.0f) {
                    targetView.animate().translationY(0.0f).setDuration(250L).setInterpolator(new OvershootInterpolator(1.2f)).start();
                    return;
                } else {
                    return;
                }
            default:
                GalleryActivity galleryActivity = (GalleryActivity) this.target;
                ActivityGalleryBinding galleryBinding = galleryActivity.binding;
                // False means the list is already at its top.
                boolean canScrollVertically = galleryBinding.recyclerView.canScrollVertically(-1);
                ActivityGalleryBinding galleryBinding2 = galleryActivity.binding;
                boolean pastTop = galleryBinding2.recyclerView.computeVerticalScrollOffset() > 10;
                // Hiding is checked first: past 10 px of offset a shown panel slides 250 px down,
                // and a hidden panel stays put while scrolled.
                if (pastTop && galleryActivity.binding.bottomPanel.getTranslationY() == 0.0f) {
                    ActivityGalleryBinding galleryBinding3 = galleryActivity.binding;
                    galleryBinding3.bottomPanel.animate().translationY(250.0f).setDuration(250L).start();
                    return;
                }
                if (!canScrollVertically) {
                    ActivityGalleryBinding galleryBinding4 = galleryActivity.binding;
                    if (galleryBinding4.bottomPanel.getTranslationY() > 0.0f) {
                        ActivityGalleryBinding galleryBinding5 = galleryActivity.binding;
                        galleryBinding5.bottomPanel.animate().translationY(0.0f).setDuration(250L).start();
                    }
                }
                return;
        }
    }
}
