/*
 * Holds the permissions screen's views, found once by id under an already-inflated root. bind is
 * the only way to build one. The root must be a RelativeLayout, or the constructor's cast throws
 * ClassCastException. Missing ids leave their fields null.
 */
package app.panel;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import xyz.lannelix.drawix.pro.R;

/** Views of activity_permissions. */
public final class ActivityPermissionsBinding {
    public final RelativeLayout root;
    public final LinearLayout headerLayout;
    public final NestedScrollView scrollView;
    /**
     * The four navigation icons are named by their place in the row, not by what they open.
     */
    public final ImageView firstNavIcon;
    public final ImageView secondNavIcon;
    public final ImageView thirdNavIcon;
    public final ImageView fourthNavIcon;
    public final Button accessibilityButton;
    public final Button overlayButton;
    public final Button storageButton;
    public final Button notificationButton;
    public final Button batteryButton;
    public final LinearLayout notificationLayout;

    private ActivityPermissionsBinding(View root) {
        this.root = (RelativeLayout) root;
        headerLayout = root.findViewById(R.id.headerLayout);
        scrollView = root.findViewById(R.id.scrollView);
        firstNavIcon = root.findViewById(R.id.firstNavIcon);
        secondNavIcon = root.findViewById(R.id.secondNavIcon);
        thirdNavIcon = root.findViewById(R.id.thirdNavIcon);
        fourthNavIcon = root.findViewById(R.id.fourthNavIcon);
        // The five permission buttons are found by their own ids; their handlers are attached by
        // whoever binds this screen.
        accessibilityButton = root.findViewById(R.id.accessibilityButton);
        overlayButton = root.findViewById(R.id.overlayButton);
        storageButton = root.findViewById(R.id.storageButton);
        notificationButton = root.findViewById(R.id.notificationButton);
        batteryButton = root.findViewById(R.id.batteryButton);
        notificationLayout = root.findViewById(R.id.notificationLayout);
    }

    /**
     * Wraps a root that is already inflated; nothing is inflated here.
     */
    public static ActivityPermissionsBinding bind(View root) {
        return new ActivityPermissionsBinding(root);
    }
}
