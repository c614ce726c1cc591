/*
 * Runs as a Choreographer frame callback that applies pending window layout changes for the
 * service's overlay views. It clears the service's layoutUpdatePending flag and walks the
 * pendingLayoutViews set in insertion order. Each attached view's WindowManager.LayoutParams is
 * found by comparing the view with the button, panel, drawing surface and color popup wrappers,
 * and the pair goes to windowManager.updateViewLayout. Finally the set is emptied. The flag and
 * the set are state shared with FloatingDrawService.
 */
package app.overlay;

import android.view.Choreographer;
import android.view.View;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.Iterator;
import java.util.LinkedHashSet;

import kotlin.jvm.internal.Intrinsics;
import xyz.lannelix.drawix.pro.FloatingDrawService;

/**
 * Applies the queued window layout updates of the overlay views once per frame.
 */
public final class ViewLayoutUpdater implements Choreographer.FrameCallback {

    /**
     * Service that owns the views, their params, the window manager and the pending set.
     */
    public final FloatingDrawService service;

    public ViewLayoutUpdater(FloatingDrawService floatingDrawService) {
        this.service = floatingDrawService;
    }

    /**
     * The frame time is ignored; each call does one full pass over the queue.
     */
    @Override // android.view.Choreographer.FrameCallback
    public final void doFrame(long j2) {
        FloatingDrawService floatingDrawService = this.service;
        // The flag is reset before the pass, so the service sees no update pending once a frame
        // has begun.
        floatingDrawService.layoutUpdatePending = false;
        LinkedHashSet linkedHashSet = floatingDrawService.pendingLayoutViews;
        Iterator it = linkedHashSet.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            try {
                // Detached views are skipped, since updateViewLayout on a view not added to the
                // window manager throws.
                if (view.isAttachedToWindow()) {
                    FloatingDrawService floatingDrawService2 = this.service;
                    ScaledFrameLayout scaledFrameLayout = floatingDrawService2.buttonWrapper;
                    if (scaledFrameLayout == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
                        throw null;
                    }
                    boolean z = false;
                    WindowManager.LayoutParams layoutParams = null;
                    // Views are matched in a fixed order: button, panel, drawing surface, then
                    // color popup. The first match supplies the params.
                    if (view.equals(scaledFrameLayout)) {
                        WindowManager.LayoutParams layoutParams2 = floatingDrawService2.buttonParams;
                        if (layoutParams2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("buttonParams");
                            throw null;
                        }
                        layoutParams = layoutParams2;
                        z = true;
                    }
                    // z records that a match was found so the later comparisons are skipped; the
                    // color popup comes last, so it needs no flag of its own.
                    if (!z) {
                        ScaledFrameLayout scaledFrameLayout2 = floatingDrawService2.panelWrapper;
                        if (scaledFrameLayout2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                            throw null;
                        }
                        if (view.equals(scaledFrameLayout2)) {
                            z = true;
                            WindowManager.LayoutParams layoutParams3 = floatingDrawService2.panelParams;
                            if (layoutParams3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("panelParams");
                                throw null;
                            }
                            layoutParams = layoutParams3;
                        }
                    }
                    if (!z) {
                        DrawView drawView = floatingDrawService2.drawingSurface;
                        // An uninitialized wrapper or params field throws here, but the catch
                        // below absorbs it, so only this view goes without an update.
                        if (drawView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("drawingSurface");
                            throw null;
                        }
                        if (view.equals(drawView)) {
                            z = true;
                            WindowManager.LayoutParams layoutParams4 = floatingDrawService2.drawParams;
                            if (layoutParams4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("drawParams");
                                throw null;
                            }
                            layoutParams = layoutParams4;
                        }
                    }
                    if (!z) {
                        FrameLayout frameLayout = floatingDrawService2.colorPopupWrapper;
                        if (frameLayout == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("colorPopupWrapper");
                            throw null;
                        }
                        if (view.equals(frameLayout)) {
                            WindowManager.LayoutParams layoutParams5 = floatingDrawService2.colorPopupParams;
                            if (layoutParams5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("colorPopupParams");
                                throw null;
                            }
                            layoutParams = layoutParams5;
                        }
                    }
                    // A view that matches none of the four wrappers keeps its current layout.
                    if (layoutParams != null) {
                        ViewManager viewManager = floatingDrawService2.windowManager;
                        if (viewManager == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("windowManager");
                            throw null;
                        }
                        viewManager.updateViewLayout(view, layoutParams);
                    }
                }
            } catch (Exception unused) {
            }
        }
        // Clearing after the loop drops every queued view, including detached, unmatched and
        // failed ones. One view's exception is caught inside the loop, so it never stops the rest.
        linkedHashSet.clear();
    }
}
