/*
 * Maps one switch to one boolean preference, chosen by an integer kind fixed at construction; only
 * the dark-mode case also changes app-wide state.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;

/** Apply/persist a simple boolean preference toggle (dark mode, PNG format, haptics). */
public final class PrefToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 is dark mode, 1 is PNG saving, and any other value falls through to the haptics key.
     */
    public final int kind;
    public final SharedPreferences prefs;

    public PrefToggleListener(SharedPreferences prefs, int kind) {
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public final void onCheckedChanged(CompoundButton c, boolean checked) {
        switch (this.kind) {
            case 0:
                this.prefs.edit().putBoolean("dark_mode_enabled", checked).apply();
                // Dark mode also sets the app's night mode: yes when on, no when off.
                if (checked) {
                    // setDefaultNightMode applies to the whole app through AppCompat, not just to
                    // this screen.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    return;
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                    return;
                }
            case 1:
                this.prefs.edit().putBoolean("save_as_png", checked).apply();
                return;
            default:
                this.prefs.edit().putBoolean("haptic_enabled", checked).apply();
                return;
        }
    }
}
