/*
 * Holds the gallery screen's views, each looked up once by id from an already-inflated root. bind
 * is the only way to build one. The root must be a RelativeLayout, or the cast throws
 * ClassCastException.
 */
package app.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import xyz.lannelix.drawix.pro.R;

/** Views of activity_gallery. */
public final class ActivityGalleryBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;
    public final LinearLayout bottomPanel;
    public final ImageView backButton;
    public final ImageView navHome;
    public final ImageView navGallery;
    public final ImageView navPermissions;
    public final ImageView navSettings;

    private ActivityGalleryBinding(View root) {
        this.root = (RelativeLayout) root;
        // A lookup whose id is not in the layout leaves its field null instead of failing here.
        recyclerView = root.findViewById(R.id.recyclerView);
        bottomPanel = root.findViewById(R.id.bottomPanel);
        backButton = root.findViewById(R.id.backButton);
        navHome = root.findViewById(R.id.navHome);
        navGallery = root.findViewById(R.id.navGallery);
        navPermissions = root.findViewById(R.id.navPermissions);
        navSettings = root.findViewById(R.id.navSettings);
    }

    public static ActivityGalleryBinding bind(View root) {
        return new ActivityGalleryBinding(root);
    }
}
