/*
 * Handles a tap in a language list dialog by its index. A different choice is saved under
 * app_language, the splash screen is started, and finishAffinity closes this activity and those
 * below it with the same affinity. Picking the current language only closes the dialog.
 */
package app.overlay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Objects;

import xyz.lannelix.drawix.pro.SettingsActivity;
import xyz.lannelix.drawix.pro.SplashActivity;

/** Applies the language picked in the single-choice dialog and restarts the app onto the splash. */
public final class LanguageDialogListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;
    public final ArrayList languages;
    public final String currentLanguage;
    public final SharedPreferences prefs;

    public LanguageDialogListener(ArrayList languages, String currentLanguage, SharedPreferences prefs, SettingsActivity activity) {
        this.languages = languages;
        this.currentLanguage = currentLanguage;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int selectedIndex) {
        // The index must be in range, so the list has to match the dialog's items in the same
        // order.
        String selectedLanguage = (String) this.languages.get(selectedIndex);
        // Objects.equals also copes with a null current language.
        if (!Objects.equals(selectedLanguage, this.currentLanguage)) {
            this.prefs.edit().putString("app_language", selectedLanguage).apply();
            SettingsActivity settingsActivity = this.activity;
            Intent intent = new Intent(settingsActivity, SplashActivity.class);
            intent.setFlags(335577088);
            settingsActivity.navigate(intent);
            settingsActivity.finishAffinity();
        }
        // Runs on both paths, whether or not the language changed.
        dialogInterface.dismiss();
    }
}
