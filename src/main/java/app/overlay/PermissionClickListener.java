/*
 * Maps each button on PermissionsActivity to one action, picked by the action number passed at
 * construction. Every action begins with the activity's vibrate2 feedback. It then moves to
 * another screen through the activity's navigate method, opens a system settings page for
 * accessibility, overlay drawing, app notifications or battery optimisation, or asks at runtime
 * for storage or image access. Action 0 gives only the feedback, and any number outside 0 to 7
 * goes to the gallery screen.
 */
package app.overlay;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;

import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.MainActivity;
import xyz.lannelix.drawix.pro.PermissionsActivity;
import xyz.lannelix.drawix.pro.SettingsActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final PermissionsActivity activity;

    public PermissionClickListener(PermissionsActivity permissionsActivity, int i) {
        this.action = i;
        this.activity = permissionsActivity;
    }

    @Override
    public final void onClick(View view) {
        final PermissionsActivity permissionsActivity = this.activity;
        switch (this.action) {
            case 0:
                int i = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                return;
            case 1:
                int i2 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                Intent intent = new Intent(permissionsActivity, SettingsActivity.class);
                // The same flag value is set before every navigate call in this class, so all
                // three in-app screens are reached the same way.
                intent.addFlags(131072);
                permissionsActivity.navigate(intent);
                return;
            case 2:
                int i3 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                // No package is attached, so this opens the system-wide accessibility list rather
                // than a page for this app.
                permissionsActivity.startActivity(new Intent("android.settings.ACCESSIBILITY_SETTINGS"));
                return;
            case 3:
                int i4 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                // The package: URI scopes the overlay settings page to this app.
                Intent intent2 = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + permissionsActivity.getPackageName()));
                permissionsActivity.startActivity(intent2);
                return;
            case 4:
                int i5 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                // On API 33 and later only the image read permission is requested; older releases
                // ask for both external storage permissions at once. Both requests use code 101,
                // so the result cannot tell them apart by code.
                if (Build.VERSION.SDK_INT >= 33) {
                    permissionsActivity.requestPermissions(new String[]{"android.permission.READ_MEDIA_IMAGES"}, 101);
                    return;
                } else {
                    permissionsActivity.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, 101);
                    return;
                }
            case 5:
                int i6 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                // Below API 33 this button does nothing after the feedback.
                if (Build.VERSION.SDK_INT >= 33) {
                    Intent intent3 = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent3.putExtra("android.provider.extra.APP_PACKAGE", permissionsActivity.getPackageName());
                    permissionsActivity.startActivity(intent3);
                    return;
                }
                return;
            case 6:
                int i7 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                // The package URI in the data names this app as the one to exempt from battery
                // optimisation.
                Intent intent4 = new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS");
                intent4.setData(Uri.parse("package:" + permissionsActivity.getPackageName()));
                permissionsActivity.startActivity(intent4);
                return;
            case 7:
                int i8 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                Intent intent5 = new Intent(permissionsActivity, MainActivity.class);
                intent5.addFlags(131072);
                permissionsActivity.navigate(intent5);
                return;
            default:
                int i9 = PermissionsActivity.NO_FLAG;
                permissionsActivity.vibrate2();
                Intent intent6 = new Intent(permissionsActivity, GalleryActivity.class);
                intent6.addFlags(131072);
                permissionsActivity.navigate(intent6);
                return;
        }
    }
}
