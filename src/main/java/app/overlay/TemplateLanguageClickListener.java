package app.overlay;

import android.content.DialogInterface;

import xyz.lannelix.drawix.pro.SettingsActivity;

/** Template language picker: English for index 0, Arabic otherwise; launches the request with the matching file name. */
public final class TemplateLanguageClickListener implements DialogInterface.OnClickListener {

    public final SettingsActivity activity;

    public TemplateLanguageClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Only index 0 means English. Every other index, negative ones included, picks Arabic, for
        // example "drawix_template_ar.json".
        boolean isEnglish = which == 0;
        // Stored before launching so the flag is already set when the request completes.
        this.activity.templateIsEnglish = isEnglish;
        String language = isEnglish ? "en" : "ar";
        this.activity.templateLauncher.launch("drawix_template_" + language + ".json");
    }
}
