/*
 * Handles the confirm button of a language-import dialog: it reads a name and code from two fields
 * and a direction from a checkbox, then reads the file at the given Uri and accepts it only if it
 * parses as a JSON object. The text is saved under the app's files in custom_langs, and the name
 * is stored in the DrawSettings preferences. The app language is then set to the new key and the
 * app restarts through SplashActivity. Each failure shows an error toast and stops before the
 * language is switched.
 */
package app.overlay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Locale;

import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import xyz.lannelix.drawix.pro.SettingsActivity;
import xyz.lannelix.drawix.pro.SplashActivity;

public final class ImportLanguageListener implements android.content.DialogInterface.OnClickListener {
    public final android.widget.EditText nameEdit;
    public final android.widget.EditText codeEdit;
    public final xyz.lannelix.drawix.pro.SettingsActivity activity;
    public final android.widget.CheckBox rtlCheck;
    public final android.net.Uri uri;
    
    public ImportLanguageListener(EditText nameEdit, EditText codeEdit, SettingsActivity activity, CheckBox rtlCheck, Uri uri) {
        super();
        this.nameEdit = nameEdit;
        this.codeEdit = codeEdit;
        this.activity = activity;
        this.rtlCheck = rtlCheck;
        this.uri = uri;
    }
    
    @java.lang.Override
    public void onClick(@org.jetbrains.annotations.Nullable
    android.content.DialogInterface dialog, int which) {
        String name = StringsKt.trim(nameEdit.getText().toString()).toString();
        String code = StringsKt.trim(codeEdit.getText().toString()).toString();
        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps lowercasing independent of the device locale.
        String lowerCode = code.toLowerCase(locale);
        SettingsActivity activity = this.activity;
        if (name.length() == 0 || lowerCode.length() == 0) {
            Toast.makeText(activity, activity.getString(2131755333), Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: code " FR " with the checkbox unchecked gives langCode ltr_fr, file
        // custom_langs/custom_ltr_fr.json, name key custom_lang_name_custom_ltr_fr and
        // app_language custom_ltr_fr.
        String langCode = (rtlCheck.isChecked() ? "rtl_" : "ltr_").concat(lowerCode);
        Uri uri = this.uri;
        String json;
        String fileKey;
        Charset charset;
        FileOutputStream stream;
        try {
            InputStream input = activity.getContentResolver().openInputStream(uri);
            try (InputStreamReader reader = new InputStreamReader(input)) {
                json = TextStreamsKt.readText(reader);
            }
            // Rejects files that are not valid JSON
            new JSONObject(json);
            File dir = new File(activity.getFilesDir(), "custom_langs");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // langCode is already lowercase, so this leaves it unchanged and fileKey equals the
            // app_language value set later.
            String lowerLangCode = langCode.toLowerCase(locale);
            fileKey = "custom_".concat(lowerLangCode);
            File file = new File(dir, fileKey + ".json");
            charset = Charsets.UTF_8;
            // An existing file with the same key is truncated and replaced.
            stream = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(2131755334), Toast.LENGTH_LONG).show();
            return;
        }
        try {
            FilesKt.writeTextImpl(stream, json, charset);
        } catch (Throwable writeError) {
            try {
                CloseableKt.closeFinally(stream, writeError);
                throw writeError;
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, activity.getString(2131755334), Toast.LENGTH_LONG).show();
                return;
            }
        }
        try {
            stream.close();
            // The name is stored only after the file is fully written and closed.
            activity.getSharedPreferences("DrawSettings", 0).edit().putString("custom_lang_name_" + fileKey, name).apply();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, activity.getString(2131755334), Toast.LENGTH_LONG).show();
            return;
        }
        Toast.makeText(activity, activity.getString(2131755335), Toast.LENGTH_LONG).show();
        String appLanguage = "custom_".concat(langCode);
        activity.getSharedPreferences("DrawSettings", 0).edit().putString("app_language", appLanguage).apply();
        // Restart the app so the new language is applied
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.setFlags(335577088);
        activity.navigate(intent);
        activity.finishAffinity();
    }
}
