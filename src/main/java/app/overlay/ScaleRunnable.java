/*
 * Applies a requested scale to one of the service's floating windows: the panel when type is
 * nonzero, the button when it is zero. The request is clamped to 0.5–1.5 and then lowered so the
 * scaled view fits the screen, using the wrapper's unscaled base size. If that base size is not
 * yet known, the request goes unchanged to setPanelScale or setButtonScale instead. The panel is
 * also re-measured and moved so it grows about its horizontal centre and its bottom edge, while
 * the button keeps its position. In both cases the wrapper is then queued through
 * scheduleLayoutUpdate.
 */
package app.overlay;

import android.view.View;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class ScaleRunnable implements Runnable {
    /**
     * Selects the target window: 0 scales the button, and any other value scales the panel.
     */
    public final int type;
    public final FloatingDrawService service;
    /**
     * Requested scale factor, where 1.0 is the base size; it may lie outside the allowed range and
     * is clamped in run.
     */
    public final float scale;

    public ScaleRunnable(FloatingDrawService floatingDrawService, float f, int i) {
        this.type = i;
        this.service = floatingDrawService;
        this.scale = f;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.type != 0) {
            boolean running = FloatingDrawService.isRunning;
            FloatingDrawService floatingDrawService = this.service;
            // Screen size is refreshed before screenWidth and screenHeight are read below as the
            // fitting limits.
            floatingDrawService.updateScreenSize();
            ScaledFrameLayout scaledFrameLayout = floatingDrawService.panelWrapper;
            if (scaledFrameLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            // Without a measured base size the scale is applied directly
            if (scaledFrameLayout.getBaseWidth() <= 0) {
                floatingDrawService.setPanelScale(this.scale);
                return;
            }
            ScaledFrameLayout scaledFrameLayout2 = floatingDrawService.panelWrapper;
            if (scaledFrameLayout2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            // A zero height gets the same fallback as a zero width, so maxScaleX and maxScaleY
            // below never divide by zero.
            if (scaledFrameLayout2.getBaseHeight() <= 0) {
                floatingDrawService.setPanelScale(this.scale);
                return;
            }
            // The request goes through RangesKt.coerceIn with bounds 0.5 and 1.5 before the screen
            // caps, which can only lower it further.
            float b = RangesKt.coerceIn(this.scale, 0.5f, 1.5f);
            ScaledFrameLayout scaledFrameLayout3 = floatingDrawService.panelWrapper;
            if (scaledFrameLayout3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            float baseWidth = scaledFrameLayout3.getBaseWidth();
            ScaledFrameLayout scaledFrameLayout4 = floatingDrawService.panelWrapper;
            if (scaledFrameLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            float baseHeight = scaledFrameLayout4.getBaseHeight();
            int i = floatingDrawService.screenWidth;
            int i2 = floatingDrawService.screenHeight;
            // Keep the scaled panel within the screen
            float maxScaleX = i / baseWidth;
            float maxScaleY = i2 / baseHeight;
            // Example: a 400x300 base on a 1080x720 screen gives caps of 2.7 and 2.4, so a request
            // of 2.0, clamped to 1.5, stays 1.5. On a 500-wide screen the cap of 1.25 wins.
            if (b > maxScaleX) {
                b = maxScaleX;
            }
            if (b > maxScaleY) {
                b = maxScaleY;
            }
            View view = floatingDrawService.panelWrapper;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            // Size before the new scale, kept to work out how far the panel grows or shrinks.
            int measuredWidth = view.getMeasuredWidth();
            View view2 = floatingDrawService.panelWrapper;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            int measuredHeight = view2.getMeasuredHeight();
            ScaledFrameLayout scaledFrameLayout5 = floatingDrawService.panelWrapper;
            if (scaledFrameLayout5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            scaledFrameLayout5.setTargetScale(b);
            View view3 = floatingDrawService.panelWrapper;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            // Both specs are UNSPECIFIED with size 0, letting the wrapper report its full size at
            // the new target scale.
            view3.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
            View view4 = floatingDrawService.panelWrapper;
            if (view4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            int measuredWidth2 = view4.getMeasuredWidth();
            View view5 = floatingDrawService.panelWrapper;
            if (view5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
            int measuredHeight2 = view5.getMeasuredHeight();
            // A panel that was never measured has no old size to compare against, so its position
            // is left as it is.
            if (measuredWidth > 0 && measuredHeight > 0) {
                WindowManager.LayoutParams layoutParams = floatingDrawService.panelParams;
                if (layoutParams == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panelParams");
                    throw null;
                }
                // x moves by half the width change so the panel stays centred, then is capped so
                // the right edge stays on screen. Example: old width 400, new width 600 and x 300
                // give 200; the cap is 1080-600=480, so the result is 200.
                layoutParams.x = RangesKt.coerceAtMost(layoutParams.x - ((measuredWidth2 - measuredWidth) / 2), i - measuredWidth2);
                WindowManager.LayoutParams layoutParams2 = floatingDrawService.panelParams;
                if (layoutParams2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("panelParams");
                    throw null;
                }
                // y moves by the full height change, which keeps the bottom edge fixed as the
                // panel grows upward, and is capped at the screen height minus the new height.
                layoutParams2.y = RangesKt.coerceAtMost(layoutParams2.y - (measuredHeight2 - measuredHeight), i2 - measuredHeight2);
            }
            ScaledFrameLayout scaledFrameLayout6 = floatingDrawService.panelWrapper;
            if (scaledFrameLayout6 != null) {
                // Window params are not applied here; the wrapper is queued, and the layout update
                // happens later through scheduleLayoutUpdate.
                floatingDrawService.scheduleLayoutUpdate(scaledFrameLayout6);
                return;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
                throw null;
            }
        }
        // Button branch (type 0): it has the same fallback and clamping as the panel, but the fit
        // limit is the room left from the button's current x and y to the screen edge.
        boolean running2 = FloatingDrawService.isRunning;
        FloatingDrawService floatingDrawService2 = this.service;
        floatingDrawService2.updateScreenSize();
        ScaledFrameLayout scaledFrameLayout7 = floatingDrawService2.buttonWrapper;
        if (scaledFrameLayout7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
            throw null;
        }
        if (scaledFrameLayout7.getBaseWidth() <= 0) {
            floatingDrawService2.setButtonScale(this.scale);
            return;
        }
        ScaledFrameLayout scaledFrameLayout8 = floatingDrawService2.buttonWrapper;
        if (scaledFrameLayout8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
            throw null;
        }
        if (scaledFrameLayout8.getBaseHeight() <= 0) {
            floatingDrawService2.setButtonScale(this.scale);
            return;
        }
        float b2 = RangesKt.coerceIn(this.scale, 0.5f, 1.5f);
        ScaledFrameLayout scaledFrameLayout9 = floatingDrawService2.buttonWrapper;
        if (scaledFrameLayout9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
            throw null;
        }
        float baseWidth2 = scaledFrameLayout9.getBaseWidth();
        ScaledFrameLayout scaledFrameLayout10 = floatingDrawService2.buttonWrapper;
        if (scaledFrameLayout10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
            throw null;
        }
        float baseHeight2 = scaledFrameLayout10.getBaseHeight();
        int i3 = floatingDrawService2.screenWidth;
        int i4 = floatingDrawService2.screenHeight;
        WindowManager.LayoutParams layoutParams3 = floatingDrawService2.buttonParams;
        if (layoutParams3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonParams");
            throw null;
        }
        // Keep the scaled button within the screen from its current position
        float f = (i3 - layoutParams3.x) / baseWidth2;
        float f2 = (i4 - layoutParams3.y) / baseHeight2;
        if (b2 > f) {
            b2 = f;
        }
        if (b2 > f2) {
            b2 = f2;
        }
        ScaledFrameLayout scaledFrameLayout11 = floatingDrawService2.buttonWrapper;
        if (scaledFrameLayout11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
            throw null;
        }
        // Unlike the panel, the button is not re-measured and its x and y stay unchanged, because
        // the caps above already keep it on screen from that position.
        scaledFrameLayout11.setTargetScale(b2);
        ScaledFrameLayout scaledFrameLayout12 = floatingDrawService2.buttonWrapper;
        if (scaledFrameLayout12 != null) {
            floatingDrawService2.scheduleLayoutUpdate(scaledFrameLayout12);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("buttonWrapper");
            throw null;
        }
    }
}
