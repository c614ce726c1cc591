/*
 * Reports a fatal service error and stops the service, all on the thread that runs it. Both modes
 * build a long toast from a string resource, picked by mode, with the exception message appended,
 * then call shutdown. A null message appears as "null" in the text.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class ToastErrorRunnable implements Runnable {
    public final Exception error;
    public final FloatingDrawService service;
    public final int mode;

    public ToastErrorRunnable(FloatingDrawService service, Exception error, int i) {
        this.mode = i;
        this.service = service;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                {
                    FloatingDrawService service = this.service;
                    Context context = service.locContext;
                    // An uninitialized locContext throws here, before the toast is shown and
                    // before shutdown.
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locContext");
                        throw null;
                    }
                    Toast.makeText(service, context.getString(2131755346) + this.error.getMessage(), Toast.LENGTH_LONG).show();
                    // shutdown runs right after the toast is queued, so the toast is shown after
                    // the service has begun stopping.
                    service.shutdown();
                    return;
                }
            default:
                {
                    FloatingDrawService service = this.service;
                    Context context = service.locContext;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("locContext");
                        throw null;
                    }
                    // Same as mode 0 except for the string resource.
                    Toast.makeText(service, context.getString(2131755349) + this.error.getMessage(), Toast.LENGTH_LONG).show();
                    service.shutdown();
                    return;
                }
        }
    }
}
