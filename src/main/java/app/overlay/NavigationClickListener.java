/*
 * Handles the gallery screen's navigation buttons, with action choosing the destination. 0
 * vibrates and closes the gallery. 1, 3 and any other value vibrate and open the main, permissions
 * or settings screen through GalleryActivity.navigate, each intent carrying flag 131072. 2 only
 * vibrates, since it stands for the screen already shown.
 */
package app.overlay;

import android.content.Intent;
import android.view.View;

import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.MainActivity;
import xyz.lannelix.drawix.pro.PermissionsActivity;
import xyz.lannelix.drawix.pro.SettingsActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final GalleryActivity activity;

    /**
     * The argument order differs from GalleryClickListener: activity first, then action.
     */
    public NavigationClickListener(GalleryActivity galleryActivity, int i) {
        this.action = i;
        this.activity = galleryActivity;
    }

    @Override
    public final void onClick(View it) {
        GalleryActivity galleryActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = GalleryActivity.NO_FLAG;
                galleryActivity.vibrate(15L);
                // The back action vibrates a little shorter (15 ms) than the others (20 ms).
                galleryActivity.finish();
                return;
            case 1:
                int i2 = GalleryActivity.NO_FLAG;
                galleryActivity.vibrate(20L);
                Intent intent = new Intent(galleryActivity, MainActivity.class);
                intent.addFlags(131072);
                galleryActivity.navigate(intent);
                return;
            case 2:
                int i3 = GalleryActivity.NO_FLAG;
                // No navigation happens here, only haptic feedback.
                galleryActivity.vibrate(20L);
                return;
            case 3:
                int i4 = GalleryActivity.NO_FLAG;
                galleryActivity.vibrate(20L);
                Intent intent2 = new Intent(galleryActivity, PermissionsActivity.class);
                intent2.addFlags(131072);
                galleryActivity.navigate(intent2);
                return;
            default:
                int i5 = GalleryActivity.NO_FLAG;
                galleryActivity.vibrate(20L);
                Intent intent3 = new Intent(galleryActivity, SettingsActivity.class);
                intent3.addFlags(131072);
                galleryActivity.navigate(intent3);
                return;
        }
    }
}
