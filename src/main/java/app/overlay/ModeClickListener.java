/*
 * Handles a settings click whose action chooses one of three outcomes. Action 0 stores engine type
 * 0 in the preferences, calls SettingsActivity.updateEngineType and confirms with a toast. Action
 * 1 shows a dialog unless LicenseGate reports availability; otherwise it checks or requests a
 * permission through the RemoteCheck service. It switches to engine type 1 and starts
 * EngineSwitchRunnable only once that permission is known to be granted. Any other action shows a
 * toast and runs BackgroundTask on a new thread.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import engine.LicenseGate;
import remote.RemoteCheck;
import tasks.BackgroundTask;
import xyz.lannelix.drawix.pro.SettingsActivity;

public final class ModeClickListener implements android.view.View.OnClickListener {
    /**
     * Fixed at construction; the two-argument constructor always sets 0.
     */
    public final int action;
    public final android.content.SharedPreferences prefs;
    public final xyz.lannelix.drawix.pro.SettingsActivity activity;
    
    public ModeClickListener(android.content.SharedPreferences prefs, xyz.lannelix.drawix.pro.SettingsActivity activity) {
        super();
        this.action = 0;
        this.prefs = prefs;
        this.activity = activity;
    }

    public ModeClickListener(xyz.lannelix.drawix.pro.SettingsActivity activity, android.content.SharedPreferences prefs, int action) {
        super();
        this.action = action;
        this.activity = activity;
        this.prefs = prefs;
    }
    
    @java.lang.Override
    public void onClick(@org.jetbrains.annotations.Nullable
    android.view.View v) {
        SharedPreferences prefs = this.prefs;
        SettingsActivity activity = this.activity;
        switch (action) {
            case 0:
                {
                    // The preference is written before updateEngineType is called; apply saves it
                    // asynchronously.
                    prefs.edit().putInt("core_engine_type", 0).apply();
                    SettingsActivity.updateEngineType(activity, 0);
                    Toast.makeText(activity, activity.getString(2131755328), Toast.LENGTH_SHORT).show();
                    return;
                }
            case 1:
                {
                    boolean available = false;
                    try {
                        // An exception here counts as unavailable, so the dialog is shown instead.
                        available = LicenseGate.isAvailable();
                    } catch (Exception ignored) {}
                    if (!available) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(activity);
                        String title = activity.getString(2131755087);
                        builder.setTitle(title);
                        builder.setMessage(activity.getString(2131755086));
                        // A null listener means the button only dismisses the dialog.
                        builder.setPositiveButton(activity.getString(2131755077), null);
                        builder.show();
                    } else {
                        // Without permission, only request it; the engine is switched on a later click
                        granted: {
                            try {
                                // A cached true skips the remote check; breaking out of the block
                                // goes straight to the switch below.
                                if (LicenseGate.permissionGranted) {
                                    break granted;
                                }
                                boolean hasPermission;
                                try {
                                    // The result is cached in LicenseGate.permissionGranted. A
                                    // RemoteException is wrapped and then swallowed by the outer
                                    // catch, so a failed check falls through to the permission
                                    // request.
                                    hasPermission = LicenseGate.permissionGranted = ((RemoteCheck) LicenseGate.service()).checkPermission();
                                } catch (RemoteException e) {
                                    throw new RuntimeException(e);
                                }
                                if (hasPermission) {
                                    break granted;
                                }
                            } catch (Exception ignored) {}
                            try {
                                try {
                                    ((RemoteCheck) LicenseGate.service()).requestPermission();
                                    return;
                                } catch (RemoteException e) {
                                    throw new RuntimeException(e);
                                }
                            } catch (Exception e) {
                                // A failed request is only logged; the engine type is left
                                // unchanged.
                                e.printStackTrace();
                                return;
                            }
                        }
                        // Reached only when the permission is known to be granted.
                        prefs.edit().putInt("core_engine_type", 1).apply();
                        SettingsActivity.updateEngineType(activity, 1);
                        Toast.makeText(activity, activity.getString(2131755347), Toast.LENGTH_SHORT).show();
                        // EngineSwitchRunnable runs on a new thread rather than the click's thread.
                        new Thread(new EngineSwitchRunnable(activity, 0)).start();
                    }
                    return;
                }
            default:
                {
                    Toast.makeText(activity, activity.getString(2131755340), Toast.LENGTH_SHORT).show();
                    new Thread(new BackgroundTask(activity, 5, prefs)).start();
                    return;
                }
        }
    }
}
