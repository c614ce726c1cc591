package app.overlay;

import android.view.View;

import kotlin.jvm.internal.Ref;

import xyz.lannelix.drawix.pro.FloatingDrawService;

/**
 * Forwards a view click to FloatingDrawService.handleItemClick, reading the index from
 * buttonIndex.element at click time, so later changes to that holder are picked up.
 */
public final class ServiceClickListener implements View.OnClickListener {
    public final Ref.IntRef buttonIndex;
    public final Ref.IntRef selectedIndex;
    public final FloatingDrawService service;
    public final Ref.ObjectRef selectedView;

    public ServiceClickListener(Ref.IntRef buttonIndex, Ref.IntRef selectedIndex, Ref.ObjectRef selectedView, FloatingDrawService service) {
        this.buttonIndex = buttonIndex;
        this.selectedIndex = selectedIndex;
        this.service = service;
        this.selectedView = selectedView;
    }

    @Override
    public final void onClick(View it) {
        boolean running = FloatingDrawService.isRunning;
        int index = this.buttonIndex.element;
        FloatingDrawService.handleItemClick(this.selectedIndex, this.service, this.selectedView, it, index);
    }
}
