package app.overlay;

import android.content.res.ColorStateList;

import core.Unit;

import databinding.FloatingPanelBinding;

import functions.ValueCallback;

import internal.Checks;
import internal.IntRef;
import internal.ViewRef;

import xyz.lannelix.drawix.pro.FloatingDrawService;

/**
 * Receives a picked color, stores it, tints the panel's color preview and applies the color
 * through the service.
 */
public final class ColorPickHandler implements ValueCallback {
    public final IntRef colorRef;
    public final FloatingDrawService service;
    public final IntRef targetRef;
    public final ViewRef viewRef;

    public ColorPickHandler(IntRef colorRef, IntRef targetRef, ViewRef viewRef, FloatingDrawService service) {
        this.colorRef = colorRef;
        this.service = service;
        this.targetRef = targetRef;
        this.viewRef = viewRef;
    }

    @Override // functions.ValueCallback
    public final Object invoke(Object value) {
        // The value must be an Integer; null or another type throws here before anything changes.
        int color = (Integer) value;
        boolean running = FloatingDrawService.isRunning;
        // Stored before the binding check, so colorRef holds the new color even when a missing
        // panelBinding makes the call throw.
        this.colorRef.element = color;
        FloatingDrawService service = this.service;
        FloatingPanelBinding panelBinding = service.panelBinding;
        if (panelBinding == null) {
            Checks.throwUninitialized("panelBinding");
            throw null;
        }
        panelBinding.colorPreview.setBackgroundTintList(ColorStateList.valueOf(color));
        FloatingDrawService.applyColor(this.targetRef, service, this.viewRef, null, color);
        return Unit.INSTANCE;
    }
}
