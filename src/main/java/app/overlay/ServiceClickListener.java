package app.overlay;

import android.view.View;

import xyz.lannelix.drawix.pro.FloatingDrawService;

/**
 * Forwards a view click to FloatingDrawService.handleItemClick, reading the index from
 * firstHolder.b at click time, so later changes to that holder are picked up.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final u1.m_2 firstHolder;
    public final u1.m_2 secondHolder;
    public final FloatingDrawService service;
    public final u1.n_2 holder;

    public ServiceClickListener(u1.m_2 firstHolder, u1.m_2 secondHolder, u1.n_2 holder, FloatingDrawService service) {
        this.firstHolder = firstHolder;
        this.secondHolder = secondHolder;
        this.service = service;
        this.holder = holder;
    }

    @Override
    public final void onClick(View it) {
        boolean running = FloatingDrawService.isRunning;
        int sIdx = this.firstHolder.b;
        FloatingDrawService.handleItemClick(this.secondHolder, this.service, this.holder, it, sIdx);
    }
}
