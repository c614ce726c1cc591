/*
 * Holds the three image views of one gallery list item: the thumbnail, the delete button and the
 * share button. They are looked up once when the holder is created. If the layout lacks any of the
 * IDs, construction fails at the null check.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import xyz.lannelix.drawix.pro.R;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView deleteButton;
    public final ImageView shareButton;
    public final ImageView thumbnail;

    public ImageViewHolder(View view) {
        super(view);
        View findViewById = view.findViewById(R.id.thumbnail);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.thumbnail = (ImageView) findViewById;
        View findViewById2 = view.findViewById(R.id.btn_delete);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.deleteButton = (ImageView) findViewById2;
        View findViewById3 = view.findViewById(R.id.btn_share);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(...)");
        this.shareButton = (ImageView) findViewById3;
    }
}
