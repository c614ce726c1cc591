/*
 * Reacts to one of several settings seek bars, chosen by type. Each progress change updates the
 * matching label on the activity's binding and saves both the raw progress and a derived value to
 * SharedPreferences. For scale and opacity it also pushes the value to
 * FloatingDrawService.instance when that is set. Touch start and stop are routed by type to
 * per-type handlers that do nothing.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.widget.SeekBar;

import kotlin.jvm.internal.Intrinsics;
import app.panel.PanelBinding;
import xyz.lannelix.drawix.pro.FloatingDrawService;
import xyz.lannelix.drawix.pro.SettingsActivity;

public final class SettingsSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * 0 is button scale, 1 is panel scale and 2 is button opacity; onProgressChanged treats every
     * other value as laser duration.
     */
    public final int type;
    public final SettingsActivity activity;
    public final SharedPreferences preferences;

    private void barEventThree(SeekBar seekBar) {
    }

    private void barEventOne(SeekBar seekBar) {
    }

    private void barEventTwo(SeekBar seekBar) {
    }

    private void barEventFour(SeekBar seekBar) {
    }

    private void barEventFive(SeekBar seekBar) {
    }

    private void barEventSix(SeekBar seekBar) {
    }

    private void barEventSeven(SeekBar seekBar) {
    }

    private void barEventEight(SeekBar seekBar) {
    }

    public SettingsSeekListener(SettingsActivity settingsActivity, SharedPreferences sharedPreferences, int i) {
        this.type = i;
        this.activity = settingsActivity;
        this.preferences = sharedPreferences;
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        int i2 = this.type;
        if (i2 == 0) {
            PanelBinding panelBinding = this.activity.binding;
            if (panelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Progress maps to scale as 0.5 + progress/100: progress 0 shows 50% with scale 0.5,
            // and progress 50 shows 100% with scale 1.0.
            panelBinding.labelA.setText((i + 50) + "%");
            float f = 0.5f + (i / 100.0f);
            // Both the raw progress and the derived scale are saved with apply, which writes
            // asynchronously.
            this.preferences.edit().putInt("button_scale_progress", i).putFloat("button_scale", f).apply();
            FloatingDrawService floatingDrawService = FloatingDrawService.instance;
            // With no live service, only the saved preference changes.
            if (floatingDrawService != null) {
                floatingDrawService.setButtonScale(f);
                return;
            }
            return;
        }
        if (i2 == 1) {
            PanelBinding panelBinding2 = this.activity.binding;
            if (panelBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            panelBinding2.labelB.setText((i + 50) + "%");
            float f2 = 0.5f + (i / 100.0f);
            // Uses the same 0.5 + progress/100 mapping as the button, stored under the panel keys
            // and sent to setPanelScale.
            this.preferences.edit().putInt("ui_scale_progress", i).putFloat("panel_scale", f2).apply();
            FloatingDrawService floatingDrawService2 = FloatingDrawService.instance;
            if (floatingDrawService2 != null) {
                floatingDrawService2.setPanelScale(f2);
                return;
            }
            return;
        }
        if (i2 == 2) {
            // Opacity runs opposite to the bar: progress 30 shows 70% and gives alpha 0.7.
            int i3 = 100 - i;
            PanelBinding panelBinding3 = this.activity.binding;
            if (panelBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            panelBinding3.labelC.setText(i3 + "%");
            float f4 = i3 / 100.0f;
            // Alpha has a floor of 0.2, so progress 90 shows 10% but stores and applies 0.2.
            if (f4 < 0.2f) {
                f4 = 0.2f;
            }
            this.preferences.edit().putInt("btn_opacity_progress", i).putFloat("btn_alpha_value", f4).apply();
            FloatingDrawService floatingDrawService3 = FloatingDrawService.instance;
            if (floatingDrawService3 != null) {
                // A live service that has no button wrapper yet gets only the saved value.
                if (floatingDrawService3.buttonWrapper == null) {
                    return;
                }
                floatingDrawService3.buttonWrapper.setAlpha(f4);
                return;
            }
            return;
        }
        // Duration in seconds is progress + 1, so progress 0 means 1 second; the label appends a
        // string resource after the number.
        int i4 = i + 1;
        PanelBinding panelBinding4 = this.activity.binding;
        if (panelBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        panelBinding4.labelD.setText(i4 + " " + this.activity.getString(2131755293));
        // Laser duration is only saved here; nothing is sent to the service.
        this.preferences.edit().putInt("laser_duration_progress", i).putInt("laser_duration_seconds", i4).apply();
    }

    /**
     * The start and stop of a touch both go to the same handler for the type. Types 3 to 6 each
     * have their own case, and any other unlisted type uses barEventEight.
     */
    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
                barEventOne(seekBar);
                return;
            case 1:
                barEventTwo(seekBar);
                return;
            case 2:
                barEventThree(seekBar);
                return;
            case 3:
                barEventFour(seekBar);
                return;
            case 4:
                barEventFive(seekBar);
                return;
            case 5:
                barEventSix(seekBar);
                return;
            case 6:
                barEventSeven(seekBar);
                return;
            default:
                barEventEight(seekBar);
                return;
        }
    }

    @Override // android.widget.SeekBar.OnSeekBarChangeListener
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.type) {
            case 0:
                barEventOne(seekBar);
                return;
            case 1:
                barEventTwo(seekBar);
                return;
            case 2:
                barEventThree(seekBar);
                return;
            case 3:
                barEventFour(seekBar);
                return;
            case 4:
                barEventFive(seekBar);
                return;
            case 5:
                barEventSix(seekBar);
                return;
            case 6:
                barEventSeven(seekBar);
                return;
            default:
                barEventEight(seekBar);
                return;
        }
    }
}
