/*
 * Pinch-scales the selected shape of a DrawView while it is in MOVE mode, and leaves the event
 * unhandled otherwise.
 */
package app.overlay;

import kotlin.ranges.RangesKt;

public final class ScaleListener extends android.view.ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final app.overlay.DrawView view;
    
    public ScaleListener(app.overlay.DrawView view) {
        super();
        this.view = view;
    }
    
    @java.lang.Override
    public boolean onScale(@org.jetbrains.annotations.NotNull
    android.view.ScaleGestureDetector detector) {
        app.overlay.DrawView view = this.view;
        if (view.getCurrentMode() == Tool.MOVE) {
            DrawShape selected = view.selectedShape;
            if (selected != null) {
                // The factor is relative to the previous event, so multiplying compounds it: 1.5
                // times 1.2 gives 1.8.
                selected.scale = detector.getScaleFactor() * selected.scale;
                // Keep the scale between 0.2x and 10x
                view.selectedShape.scale = RangesKt.coerceIn(view.selectedShape.scale, 0.2F, 10.0F);
                view.invalidate();
                return true;
            }
        }
        // Returning false lets ScaleGestureDetector keep accumulating the factor until an event is
        // consumed.
        return false;
    }
}
