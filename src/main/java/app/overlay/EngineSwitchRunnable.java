/*
 * Runs one engine-switch step, chosen by an integer, against a single settings activity. Step 1
 * does the UI side of falling back to engine 1, then hands the load to a fresh thread as step 3.
 * The engine-2 path arrives from EngineTypeRunnable as step 4, which lands in the default branch.
 */
package app.overlay;

import android.widget.RadioButton;
import android.widget.Toast;

import app.panel.PanelBinding;
import engine.EngineLoader;
import xyz.lannelix.drawix.pro.SettingsActivity;

/**
 * Deferred actions around the core-engine switch:
 * steps 0 and 3 load engine 1,
 * step 1 resets the selection to engine 1 and loads it on a background thread,
 * step 2 shows a notice,
 * any other step loads engine 2.
 */
public final class EngineSwitchRunnable implements Runnable {

    public final SettingsActivity activity;
    public final int step;

    public EngineSwitchRunnable(SettingsActivity activity, int step) {
        this.step = step;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity settingsActivity = this.activity;
        switch (this.step) {
            case 0:
                EngineLoader.load(settingsActivity, 1);
                return;
            case 1:
                // Persists engine 1 first, then checks radioC and clears the other three so
                // exactly one option shows selected.
                settingsActivity.getSharedPreferences("DrawSettings", 0).edit().putInt("core_engine_type", 1).apply();
                PanelBinding panelBinding = settingsActivity.binding;
                ((RadioButton) panelBinding.radioC).setChecked(true);
                PanelBinding panelBinding2 = settingsActivity.binding;
                ((RadioButton) panelBinding2.radioD).setChecked(false);
                PanelBinding panelBinding3 = settingsActivity.binding;
                ((RadioButton) panelBinding3.radioB).setChecked(false);
                PanelBinding panelBinding4 = settingsActivity.binding;
                ((RadioButton) panelBinding4.radioA).setChecked(false);
                Toast.makeText(settingsActivity, settingsActivity.getString(2131755347), 0).show();
                // Step 1 changes views and shows a toast, so it belongs on the UI thread; the load
                // itself runs on a new thread.
                new Thread(new EngineSwitchRunnable(settingsActivity, 3)).start();
                return;
            case 2:
                Toast.makeText(settingsActivity, settingsActivity.getString(2131755345), 0).show();
                return;
            case 3:
                EngineLoader.load(settingsActivity, 1);
                return;
            default:
                EngineLoader.load(settingsActivity, 2);
                return;
        }
    }
}
