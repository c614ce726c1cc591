package app.overlay;

import android.os.Handler;
import android.os.Looper;

import xyz.lannelix.drawix.pro.FloatingDrawService;

public final class ServiceErrorHandler implements t1.l_2 {
    public final FloatingDrawService service;

    public ServiceErrorHandler(FloatingDrawService service) {
        this.service = service;
    }

    @Override
    public final Object g(Object p) {
        String error = (String) p;
        boolean running = FloatingDrawService.isRunning;
        u1.h.e(error, "error");
        // The error is posted to the main looper, so this callback can be invoked from any thread
        // while the service work still runs on the main thread.
        new Handler(Looper.getMainLooper()).post(new B0.v_2(this.service, 4, error));
        return i1.g.a;
    }
}
