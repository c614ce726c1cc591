package app.overlay;

import android.view.View;

import kotlin.jvm.internal.Ref;

import xyz.lannelix.drawix.pro.FloatingDrawService;

/**
 * Forwards a view click to FloatingDrawService.handleItemClick, reading the index from
 * firstHolder.element at click time, so later changes to that holder are picked up.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final Ref.IntRef firstHolder;
    public final Ref.IntRef secondHolder;
    public final FloatingDrawService service;
    public final Ref.ObjectRef holder;

    public ServiceClickListener(Ref.IntRef firstHolder, Ref.IntRef secondHolder, Ref.ObjectRef holder, FloatingDrawService service) {
        this.firstHolder = firstHolder;
        this.secondHolder = secondHolder;
        this.service = service;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        boolean running = FloatingDrawService.isRunning;
        int sIdx = this.firstHolder.element;
        FloatingDrawService.handleItemClick(this.secondHolder, this.service, this.holder, it, sIdx);
    }
}
