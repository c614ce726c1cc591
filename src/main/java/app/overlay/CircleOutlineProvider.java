package app.overlay;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * The outline is an oval spanning the view's current width and height, so a square view gets a
 * circle.
 */
public final class CircleOutlineProvider extends ViewOutlineProvider {
    @Override // android.view.ViewOutlineProvider
    public final void getOutline(View view, Outline outline) {
        u1.h.e(view, "view");
        u1.h.e(outline, "outline");
        outline.setOval(0, 0, view.getWidth(), view.getHeight());
    }
}
