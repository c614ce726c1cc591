/*
 * Watches every preference write but acts only on laser_comet_mode, copying its value onto
 * switchD.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.widget.Switch;

import app.panel.PanelBinding;
import xyz.lannelix.drawix.pro.SettingsActivity;

/** Keeps the laser-comet switch in sync when the preference is changed elsewhere. */
public final class SwitchSyncListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final SettingsActivity activity;

    public SwitchSyncListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The hash check is a quick filter that equals then confirms; a null key, as some clear()
        // calls deliver, is skipped.
        if (key != null && key.hashCode() == 455241862 && key.equals("laser_comet_mode")) {
            // A missing key reads as true.
            boolean enabled = sharedPreferences.getBoolean(key, true);
            PanelBinding panelBinding = this.activity.binding;
            // Only a differing value is written back to the switch.
            if (((Switch) panelBinding.switchD).isChecked() != enabled) {
                PanelBinding panelBinding2 = this.activity.binding;
                ((Switch) panelBinding2.switchD).setChecked(enabled);
            }
        }
    }
}
