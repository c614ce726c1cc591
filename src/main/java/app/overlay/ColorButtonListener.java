/*
 * Click listener for a row of colour buttons, where colorIndex picks the fixed colour each
 * instance applies. Every click parses a hex string into an int colour and hands it, together with
 * the clicked view and the shared colour and view holders, to FloatingDrawService.applyColor.
 */
package app.overlay;

import android.graphics.Color;
import android.view.View;

import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class ColorButtonListener implements View.OnClickListener {
    /**
     * Chosen per button: 0 to 4 each select their own colour, and any other value falls through to
     * #FFFFFF.
     */
    public final int colorIndex;
    /**
     * IntRef and ObjectRef are mutable holders, so a value written through them is seen by every
     * listener and handler built over the same instances.
     */
    public final IntRef colorRef;
    public final FloatingDrawService service;
    public final ObjectRef viewRef;

    public ColorButtonListener(IntRef colorRef, FloatingDrawService service, ObjectRef viewRef, int colorIndex) {
        this.colorIndex = colorIndex;
        this.colorRef = colorRef;
        this.service = service;
        this.viewRef = viewRef;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.colorIndex) {
            case 0: {
                boolean running = FloatingDrawService.isRunning;
                // Color.parseColor turns a #RRGGBB string into an opaque ARGB int, e.g. #FFFFFF
                // gives 0xFFFFFFFF.
                int color = Color.parseColor("#F44336");
                FloatingDrawService.applyColor(this.colorRef, this.service, this.viewRef, view, color);
                break;
            }
            case 1: {
                boolean running = FloatingDrawService.isRunning;
                int color = Color.parseColor("#2196F3");
                FloatingDrawService.applyColor(this.colorRef, this.service, this.viewRef, view, color);
                break;
            }
            case 2: {
                boolean running = FloatingDrawService.isRunning;
                int color = Color.parseColor("#4CAF50");
                FloatingDrawService.applyColor(this.colorRef, this.service, this.viewRef, view, color);
                break;
            }
            case 3: {
                boolean running = FloatingDrawService.isRunning;
                int color = Color.parseColor("#FFEB3B");
                FloatingDrawService.applyColor(this.colorRef, this.service, this.viewRef, view, color);
                break;
            }
            case 4: {
                boolean running = FloatingDrawService.isRunning;
                int color = Color.parseColor("#00B693");
                FloatingDrawService.applyColor(this.colorRef, this.service, this.viewRef, view, color);
                break;
            }
            default: {
                boolean running = FloatingDrawService.isRunning;
                int color = Color.parseColor("#FFFFFF");
                FloatingDrawService.applyColor(this.colorRef, this.service, this.viewRef, view, color);
                break;
            }
        }
    }
}
