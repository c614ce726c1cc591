/*
 * Kotlin function object run when a colour is picked. The Integer argument is stored in colorRef,
 * shown as the tint of the panel's colour preview, and applied through
 * FloatingDrawService.applyColor with targetRef and no clicked view. It returns Unit, as a
 * one-argument Kotlin function must.
 */
package app.overlay;

import android.content.res.ColorStateList;

import databinding.FloatingPanelBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Ref.ObjectRef;

import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class ColorPickHandler implements Function1 {
    public final IntRef colorRef;
    public final FloatingDrawService service;
    public final IntRef targetRef;
    public final ObjectRef viewRef;

    public ColorPickHandler(IntRef colorRef, IntRef targetRef, ObjectRef viewRef, FloatingDrawService service) {
        this.colorRef = colorRef;
        this.service = service;
        this.targetRef = targetRef;
        this.viewRef = viewRef;
    }

    @Override // Function1
    public final Object invoke(Object value) {
        int color = (Integer) value;
        boolean running = FloatingDrawService.isRunning;
        this.colorRef.element = color;
        FloatingDrawService service = this.service;
        FloatingPanelBinding panelBinding = service.panelBinding;
        // panelBinding is a late-initialised property, so a pick made before the panel binding
        // exists throws instead of continuing.
        if (panelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panelBinding");
            throw null;
        }
        panelBinding.colorPreview.setBackgroundTintList(ColorStateList.valueOf(color));
        FloatingDrawService.applyColor(this.targetRef, service, this.viewRef, null, color);
        return Unit.INSTANCE;
    }
}
