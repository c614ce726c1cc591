/*
 * Serves MainActivity both as an activity-result callback and as a window-insets listener. Any
 * returned result only acts as a trigger: the overlay starts if overlay drawing is now allowed.
 * System bar insets become padding on the bound root view, so content stays clear of the bars.
 */
package app.overlay;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.provider.Settings;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.panel.PanelBinding;
import xyz.lannelix.drawix.pro.MainActivity;

public final class MainActivityCallbacks implements ActivityResultCallback, OnApplyWindowInsetsListener {
    public final MainActivity activity;

    public MainActivityCallbacks(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult result = (ActivityResult) obj;
        int i = MainActivity.NO_FLAG;
        MainActivity activity = this.activity;
        // The result code is never read; the live permission check is the only test, so a result
        // arriving with permission already granted still starts the overlay.
        if (Settings.canDrawOverlays(activity)) {
            activity.startOverlay();
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        int i = MainActivity.NO_FLAG;
        // 7: system bar insets
        Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        PanelBinding panelBinding = this.activity.binding;
        panelBinding.root.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        // Returns the insets unconsumed, so child views still receive them.
        return insetsCompat;
    }
}
