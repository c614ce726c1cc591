/*
 * Reacts to a compound button's checked state on one of two screens, chosen by the kind number
 * given at construction. For kind 0 the target is cast to MainActivity: turning on starts the
 * overlay only if overlay drawing is already allowed, otherwise it unchecks the switch and sends
 * the user to the permission page through the activity's launcher; turning off stops the floating
 * service and queues a delayed reminder job. For kind 1 the target is cast to SettingsActivity,
 * and the choice is saved to preferences and applied to the splash component's enabled state. Any
 * other kind does nothing.
 */
package app.overlay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.google.android.material.chip.Chip;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.panel.PanelBinding;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import xyz.lannelix.drawix.pro.FloatingDrawService;
import xyz.lannelix.drawix.pro.MainActivity;
import xyz.lannelix.drawix.pro.RetentionWorker;
import xyz.lannelix.drawix.pro.SettingsActivity;
import xyz.lannelix.drawix.pro.SplashActivity;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    // 0: overlay switch in MainActivity, 1: hide-icon switch in SettingsActivity, otherwise: forward for a Chip
    public final int kind;
    /**
     * Held as the generic KeyEvent.Callback type so one field can carry either activity; each
     * branch casts it back, so a kind paired with the wrong activity throws ClassCastException.
     */
    public final KeyEvent.Callback target;

    public CheckedChangeHandler(KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.target = callback;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.kind;
        final KeyEvent.Callback target = this.target;
        switch (i) {
            case 0:
                int i2 = MainActivity.NO_FLAG;
                final MainActivity this_ = (MainActivity) target;
                // Feedback comes before the branch, so it fires on both the on and the off path.
                this_.vibrate(30L);
                if (isChecked) {
                    if (Settings.canDrawOverlays(this_)) {
                        this_.startOverlay();
                        return;
                    }
                    PanelBinding panelBinding = this_.binding;
                    // Unchecking before the permission page opens keeps the switch from showing on
                    // while the permission is still missing.
                    panelBinding.switchMain.setChecked(false);
                    Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this_.getPackageName()));
                    this_.overlayLauncher.launch(intent);
                    Toast.makeText(this_, this_.getString(2131755251), 1).show();
                    return;
                }
                // Stopping the service is the whole turn-off; a new reminder is then scheduled on
                // every turn-off.
                this_.stopService(new Intent(this_, FloatingDrawService.class));
                // remind the user after three days
                OneTimeWorkRequest.Builder requestBuilder = new OneTimeWorkRequest.Builder(RetentionWorker.class);
                requestBuilder.setInitialDelay(3L, TimeUnit.DAYS);
                requestBuilder.addTag("RETENTION_WORK");
                OneTimeWorkRequest request = requestBuilder.build();
                WorkManager scheduler = WorkManager.getInstance(this_);
                List requests = Collections.singletonList(request);
                // The unique name makes every turn-off target the same reminder slot. The policy
                // REPLACE decides what happens to a reminder already queued.
                scheduler.beginUniqueWork("RetentionReminder", ExistingWorkPolicy.REPLACE, requests).enqueue();
                this_.refreshState(false, true);
                return;
            case 1:
                int i3 = SettingsActivity.NO_FLAG;
                final Context context = (SettingsActivity) target;
                // apply() writes in the background, so the preference may not be on disk yet when
                // the component change below runs.
                context.getSharedPreferences("DrawSettings", 0).edit().putBoolean("hide_app_icon", isChecked).apply();
                PackageManager packageManager = context.getPackageManager();
                ComponentName componentName = new ComponentName(context, SplashActivity.class);
                // The splash activity's enabled state follows the switch, so unchecking undoes
                // what checking did.
                packageManager.setComponentEnabledSetting(componentName, isChecked ? 2 : 1, 1);
                // Only the checked path shows a message; unchecking is silent.
                if (isChecked) {
                    Toast.makeText(context, context.getString(2131755332), 1).show();
                    return;
                }
                return;
            default:
                // The Chip keeps its own listener private and forwards the change itself.
                return;
        }
    }
}
