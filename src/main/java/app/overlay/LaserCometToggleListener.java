/*
 * Reacts to the laser comet switch by writing the flag, dimming and disabling the slider section
 * tied to it, and telling a running overlay service to reread its settings.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import app.panel.PanelBinding;
import xyz.lannelix.drawix.pro.FloatingDrawService;
import xyz.lannelix.drawix.pro.SettingsActivity;

/** Laser "comet mode" toggle: persists the flag, disables the related slider, and refreshes the running service. */
public final class LaserCometToggleListener implements CompoundButton.OnCheckedChangeListener {

    public final SettingsActivity activity;
    public final SharedPreferences prefs;

    public LaserCometToggleListener(SharedPreferences prefs, SettingsActivity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        this.prefs.edit().putBoolean("laser_comet_mode", isChecked).apply();
        // true ^ isChecked equals !isChecked: comet on disables seekC and drops sectionC to half
        // alpha, and off restores both.
        PanelBinding panelBinding = this.activity.binding;
        ((SeekBar) panelBinding.seekC).setEnabled(true ^ isChecked);
        PanelBinding panelBinding2 = this.activity.binding;
        panelBinding2.sectionC.setAlpha(isChecked ? 0.5f : 1.0f);
        // The instance is null when no service is running; apply() has already updated the
        // in-memory value, so a reload sees the new flag.
        FloatingDrawService floatingDrawService = FloatingDrawService.instance;
        if (floatingDrawService != null) {
            floatingDrawService.reloadPreferences();
        }
    }
}
