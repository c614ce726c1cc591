/*
 * Lets the user drag the panel window. A down event records the panel's window position and the
 * raw touch point in shared Ref holders. Each later move places the panel at that start position
 * plus the finger's total travel, clamped to the screen. The service is told of the touch down and
 * of each move past the threshold, and the new position is pushed with updateViewLayout.
 * panelParams and panelWrapper must be set before any touch, since the late-initialised checks
 * throw otherwise.
 */
package app.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Ref.IntRef;

import kotlin.ranges.RangesKt;

import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class DragTouchListener implements View.OnTouchListener {
    public final FloatingDrawService service;
    public final IntRef startXRef;
    public final IntRef startYRef;
    public final FloatRef touchXRef;
    public final FloatRef touchYRef;

    public DragTouchListener(FloatingDrawService service, IntRef startXRef, IntRef startYRef, FloatRef touchXRef, FloatRef touchYRef) {
        this.service = service;
        this.startXRef = startXRef;
        this.startYRef = startYRef;
        this.touchXRef = touchXRef;
        this.touchYRef = touchYRef;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        boolean running = FloatingDrawService.isRunning;
        int action = event.getAction();
        FloatingDrawService floatingDrawService = this.service;
        IntRef startX = this.startXRef;
        IntRef startY = this.startYRef;
        FloatRef touchX = this.touchXRef;
        FloatRef touchY = this.touchYRef;
        // Action 0 is ACTION_DOWN; returning true claims the gesture, so the view keeps receiving
        // the moves that follow.
        if (action == 0) {
            floatingDrawService.onPanelTouchDown();
            WindowManager.LayoutParams downParams = floatingDrawService.panelParams;
            if (downParams != null) {
                startX.element = downParams.x;
                startY.element = downParams.y;
                touchX.element = event.getRawX();
                touchY.element = event.getRawY();
                return true;
            }
            Intrinsics.throwUninitializedPropertyAccessException("panelParams");
            throw null;
        }
        // Only ACTION_MOVE (2) is handled further; up, cancel and any other action are left
        // unconsumed.
        if (action != 2) {
            return false;
        }
        // Movements of up to 10px on both axes do not move the panel.
        if (!(Math.abs(event.getRawX() - touchX.element) > 10.0f) && !(Math.abs(event.getRawY() - touchY.element) > 10.0f)) {
            return true;
        }
        floatingDrawService.onPanelDragStart();
        // Casting truncates toward zero, e.g. a travel of 30.6 becomes 30.
        int rawX = (int) (event.getRawX() - touchX.element);
        int rawY = (int) (event.getRawY() - touchY.element);
        int screenWidth = floatingDrawService.screenWidth;
        View widthWrapper = floatingDrawService.panelWrapper;
        if (widthWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
            throw null;
        }
        // The floor of 0 keeps the range valid when the panel is larger than the screen, because
        // coerceIn throws if max is below min; the panel is then pinned at 0.
        int maxX = Math.max(0, screenWidth - widthWrapper.getWidth());
        int screenHeight = floatingDrawService.screenHeight;
        View heightWrapper = floatingDrawService.panelWrapper;
        if (heightWrapper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
            throw null;
        }
        int maxY = Math.max(0, screenHeight - heightWrapper.getHeight());
        WindowManager.LayoutParams layoutParams = floatingDrawService.panelParams;
        if (layoutParams == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panelParams");
            throw null;
        }
        // Keep the panel inside the screen bounds.
        layoutParams.x = RangesKt.coerceIn(startX.element + rawX, 0, maxX);
        WindowManager.LayoutParams verticalParams = floatingDrawService.panelParams;
        if (verticalParams == null) {
            Intrinsics.throwUninitializedPropertyAccessException("panelParams");
            throw null;
        }
        verticalParams.y = RangesKt.coerceIn(startY.element + rawY, 0, maxY);
        ScaledFrameLayout panelView = floatingDrawService.panelWrapper;
        if (panelView != null) {
            floatingDrawService.updateViewLayout(panelView);
            return true;
        }
        Intrinsics.throwUninitializedPropertyAccessException("panelWrapper");
        throw null;
    }
}
