/*
 * Adapts an error callback into a main-thread task. Each error string is posted to the main looper
 * as ServiceTask mode 4 with the service.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class ServiceErrorHandler implements Function1 {
    public final FloatingDrawService service;

    public ServiceErrorHandler(FloatingDrawService service) {
        this.service = service;
    }

    @Override
    public final Object invoke(Object p) {
        String error = (String) p;
        boolean running = FloatingDrawService.isRunning;
        Intrinsics.checkNotNullParameter(error, "error");
        // Posting defers the work to the main thread even when invoke is already called there, and
        // invoke returns Unit immediately.
        new Handler(Looper.getMainLooper()).post(new ServiceTask(4, this.service, error));
        return Unit.INSTANCE;
    }
}
