package app.overlay;

import android.view.View;
import android.widget.ImageView;

import d0.X_2;
import xyz.lannelix.drawix.pro.R;

/**
 * The row layout must contain thumbnail, btn_delete and btn_share, each an ImageView, or the cast
 * throws ClassCastException.
 */
public final class ImageViewHolder extends X_2 {
    public final ImageView deleteButton;
    public final ImageView shareButton;
    public final ImageView thumbnail;

    public ImageViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.thumbnail);
        u1.h.d(findViewById, "findViewById(...)");
        this.thumbnail = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.btn_delete);
        u1.h.d(findViewById2, "findViewById(...)");
        this.deleteButton = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.btn_share);
        u1.h.d(findViewById3, "findViewById(...)");
        this.shareButton = (ImageView) findViewById3;
    }
}
