/*
 * Handles clicks on SettingsActivity's buttons, with the action chosen by the option number from
 * the constructor. Some options build dialogs by filling a DialogBuilder's params and handing item
 * clicks to separate listeners. Others launch a document picker or move to another screen through
 * navigate. The language option merges the built-in language lists with languages stored in
 * preferences before it shows a single-choice list.
 */
package app.overlay;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import app.alert.DialogParams;
import app.dialog.DialogBuilder;
import kotlin.text.StringsKt;
import xyz.lannelix.drawix.pro.GalleryActivity;
import xyz.lannelix.drawix.pro.MainActivity;
import xyz.lannelix.drawix.pro.PermissionsActivity;
import xyz.lannelix.drawix.pro.SettingsActivity;

public final class SettingsClickListener implements View.OnClickListener {
    public final int option;
    public final SettingsActivity activity;

    /**
     * The preferences argument is ignored and the option is fixed at 6, which falls to the default
     * branch and shows the information dialog.
     */
    public SettingsClickListener(SharedPreferences preferences, SettingsActivity settingsActivity) {
        this.option = 6;
        this.activity = settingsActivity;
    }

    public SettingsClickListener(SettingsActivity settingsActivity, int i) {
        this.option = i;
        this.activity = settingsActivity;
    }

    @Override
    public final void onClick(View view) {
        final SettingsActivity this_ = this.activity;
        switch (this.option) {
            case 0:
                int i = SettingsActivity.NO_FLAG;
                // These two entries form the dialog's list in this order, and
                // TemplateLanguageClickListener receives the tapped row, so reordering them
                // changes what each row means.
                final String[] templateLanguages = {this_.getString(2131755104), this_.getString(2131755103)};
                DialogBuilder dialogBuilder = new DialogBuilder(this_);
                String title = this_.getString(2131755080);
                DialogParams dialogParams = dialogBuilder.params;
                dialogParams.title = title;
                final TemplateLanguageClickListener templateLanguageClickListener = new TemplateLanguageClickListener(this_);
                dialogParams.items = templateLanguages;
                dialogParams.onClickListener = templateLanguageClickListener;
                dialogBuilder.show();
                break;
            case 1:
                // The picker is offered JSON first and any type as a fallback, so files labelled
                // with other MIME types can still be chosen.
                this_.openLauncher.launch(new String[]{"application/json", "*/*"});
                break;
            case 2:
                int i3 = SettingsActivity.NO_FLAG;
                Intent intent = new Intent(this_, MainActivity.class);
                intent.addFlags(131072);
                this_.navigate(intent);
                break;
            case 3:
                int i4 = SettingsActivity.NO_FLAG;
                Intent intent2 = new Intent(this_, GalleryActivity.class);
                intent2.addFlags(131072);
                this_.navigate(intent2);
                break;
            case 4:
                int i5 = SettingsActivity.NO_FLAG;
                Intent intent3 = new Intent(this_, PermissionsActivity.class);
                intent3.addFlags(131072);
                this_.navigate(intent3);
                break;
            case 5:
                int i6 = SettingsActivity.NO_FLAG;
                // Copies are taken so the imported languages added below never change the shared
                // static lists.
                final ArrayList languageNames = new ArrayList(SettingsActivity.LANGUAGE_NAMES);
                final ArrayList languageCodes = new ArrayList(SettingsActivity.LANGUAGE_CODES);
                SharedPreferences sharedPreferences = this_.getSharedPreferences("DrawSettings", 0);
                Map<String, ?> all = sharedPreferences.getAll();
                // add languages imported by the user
                for (Map.Entry<String, ?> entry : all.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    Objects.requireNonNull(key);
                    // Only string values under the prefix count; the code is the key with the
                    // prefix removed, so key custom_lang_name_xx gives code xx. Names and codes
                    // are appended together, which keeps a row index pairing each name with its
                    // code.
                    if (key.startsWith("custom_lang_name_") && (value instanceof String)) {
                        languageNames.add(((String) value) + " (Community)");
                        languageCodes.add(StringsKt.replace(key, "custom_lang_name_", "", false));
                    }
                }
                // Code ar is the default when nothing is stored; the null check also covers a
                // stored null.
                String currentCode = "ar";
                String storedCode = sharedPreferences.getString("app_language", "ar");
                if (storedCode != null) {
                    currentCode = storedCode;
                }
                // A code missing from the list gives -1, which becomes null and then row 0, so a
                // removed custom language preselects the first entry.
                Integer index = Integer.valueOf(languageCodes.indexOf(currentCode));
                if (index.intValue() < 0) {
                    index = null;
                }
                final int checkedIndex = index != null ? index.intValue() : 0;
                DialogBuilder dialogBuilder2 = new DialogBuilder(this_);
                String title2 = this_.getString(2131755283);
                DialogParams dialogParams2 = dialogBuilder2.params;
                dialogParams2.title = title2;
                // The cast holds because every name added to the list is a String.
                CharSequence[] items = (CharSequence[]) languageNames.toArray(new String[0]);
                // The listener receives the codes list in the same order as the names shown, along
                // with the code that is current when the dialog opens.
                final LanguageDialogListener languageDialogListener = new LanguageDialogListener(languageCodes, currentCode, sharedPreferences, this_);
                dialogParams2.items = items;
                dialogParams2.onClickListener = languageDialogListener;
                dialogParams2.checkedItem = checkedIndex;
                dialogParams2.isSingleChoice = true;
                dialogBuilder2.show();
                break;
            default:
                // Option 6 and any other unmatched number show a dialog with a title, a message
                // and one button.
                int i7 = SettingsActivity.NO_FLAG;
                DialogBuilder dialogBuilder3 = new DialogBuilder(this_);
                String title3 = this_.getString(2131755083);
                DialogParams dialogParams3 = dialogBuilder3.params;
                dialogParams3.title = title3;
                dialogParams3.message = this_.getString(2131755082);
                dialogParams3.positiveButtonText = this_.getString(2131755077);
                dialogParams3.positiveButtonListener = null;
                dialogBuilder3.show();
                break;
        }
    }
}
