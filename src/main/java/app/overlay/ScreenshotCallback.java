/*
 * Receives the result of an accessibility screenshot request and reports it to one of two
 * listeners. On success the hardware buffer is wrapped as a bitmap and copied to a software
 * ARGB_8888 bitmap. The copy goes to the service's saveScreenshot, and then the success task runs.
 * A null wrapped bitmap, a thrown exception, or a failure code from the system each become one
 * message string passed to the error handler.
 */
package app.overlay;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorSpace;
import android.hardware.HardwareBuffer;

import java.util.Objects;

import xyz.lannelix.drawix.pro.ScreenshotAccessibilityService;

public final class ScreenshotCallback implements AccessibilityService.TakeScreenshotCallback {
    public final ScreenshotAccessibilityService service;
    public final FloatingDrawTask successListener;
    public final ServiceErrorHandler failureListener;

    public ScreenshotCallback(ScreenshotAccessibilityService screenshotAccessibilityService, FloatingDrawTask floatingDrawTask, ServiceErrorHandler serviceErrorHandler) {
        this.service = screenshotAccessibilityService;
        this.successListener = floatingDrawTask;
        this.failureListener = serviceErrorHandler;
    }

    @Override
    public final void onFailure(int i) {
        ServiceErrorHandler failureListener = this.failureListener;
        Context context = this.service.localContext;
        // The system's integer error code is put into a localised format string, so the handler
        // receives text rather than the raw code.
        String string = context.getString(2131755101, Integer.valueOf(i));
        failureListener.invoke(string);
    }

    @Override
    public final void onSuccess(AccessibilityService.ScreenshotResult screenshotResult) {
        try {
            HardwareBuffer hardwareBuffer = screenshotResult.getHardwareBuffer();
            ColorSpace colorSpace = screenshotResult.getColorSpace();
            Bitmap bitmap = Bitmap.wrapHardwareBuffer(hardwareBuffer, colorSpace);
            if (bitmap != null) {
                // copy into a software bitmap so the hardware buffer can be released
                Bitmap softBmp = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                // Closed only after the copy, since the wrapped bitmap reads straight from this
                // buffer.
                hardwareBuffer.close();
                ScreenshotAccessibilityService screenshotAccessibilityService = this.service;
                // If copy returned null this throws a NullPointerException with no message, which
                // the catch below reports using its fallback text.
                Objects.requireNonNull(softBmp);
                ScreenshotAccessibilityService.saveScreenshot(screenshotAccessibilityService, softBmp);
                // Runs only after saveScreenshot returns, so the success task never fires before
                // the save call.
                this.successListener.invoke();
                return;
            }
            ServiceErrorHandler failureListener = this.failureListener;
            Context context = this.service.localContext;
            String string = context.getString(2131755098);
            failureListener.invoke(string);
        } catch (Exception e) {
            ServiceErrorHandler failureListener2 = this.failureListener;
            String message = e.getMessage();
            // Exceptions without a message fall back to a fixed localised string, so the handler
            // never receives null.
            if (message == null) {
                Context context2 = this.service.localContext;
                message = context2.getString(2131755102);
            }
            failureListener2.invoke(message);
        } finally {
            // Closing twice is a no-op, so this only frees the buffer on the failure paths.
            screenshotResult.getHardwareBuffer().close();
        }
    }
}
