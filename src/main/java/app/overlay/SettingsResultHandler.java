/*
 * Handles the documents returned by SettingsActivity's pickers and pads the activity's root view
 * for the system bars. With action 0, the returned URI receives the language data as UTF-8 JSON
 * built by LanguageCache from the activity's template flag, and a toast reports success or
 * failure. With any other action, a dialog is built holding two text fields and a check box, and
 * its positive button hands those views and the URI to ImportLanguageListener. A null URI, such as
 * from a cancelled picker, does nothing in either branch.
 */
package app.overlay;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.activity.result.ActivityResultCallback;

import java.io.OutputStream;
import java.util.HashMap;

import app.alert.DialogParams;
import app.dialog.DialogBuilder;
import app.panel.PanelBinding;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;
import xyz.lannelix.drawix.pro.SettingsActivity;

public final class SettingsResultHandler implements ActivityResultCallback, OnApplyWindowInsetsListener {
    // 0: write the language data to the picked document, otherwise: ask for details of a language file to import
    public final int action;
    public final SettingsActivity activity;

    public SettingsResultHandler(SettingsActivity settingsActivity, int i) {
        this.action = i;
        this.activity = settingsActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        switch (this.action) {
            case 0:
                final SettingsActivity settingsActivity = this.activity;
                final Uri uri = (Uri) obj;
                int i = SettingsActivity.NO_FLAG;
                if (uri != null) {
                    try {
                        HashMap cache = LanguageCache.cache;
                        // The JSON is built before the stream opens, so an error here leaves the
                        // target document unopened.
                        String json = LanguageCache.toJson(settingsActivity, settingsActivity.templateIsEnglish);
                        // If openOutputStream returns null, the write is skipped and the success
                        // toast still shows.
                        OutputStream stream = settingsActivity.getContentResolver().openOutputStream(uri);
                        if (stream != null) {
                            try {
                                byte[] bytes = json.getBytes(Charsets.UTF_8);
                                stream.write(bytes);
                            } catch (Throwable th) {
                                // On a write error the stream is closed with that error kept as
                                // the primary one, and the rethrow reaches the outer catch, which
                                // shows the failure toast.
                                CloseableKt.closeFinally(stream, th);
                                throw th;
                            }
                            // Reached only after a successful write; the error path has already
                            // closed the stream.
                            stream.close();
                        }
                        Toast.makeText(settingsActivity, settingsActivity.getString(2131755331), 1).show();
                    } catch (Exception e) {
                        Toast.makeText(settingsActivity, settingsActivity.getString(2131755330), 0).show();
                    }
                }
                break;
            default:
                final Uri uri2 = (Uri) obj;
                int i2 = SettingsActivity.NO_FLAG;
                if (uri2 != null) {
                    final SettingsActivity settingsActivity2 = this.activity;
                    LinearLayout linearLayout = new LinearLayout(settingsActivity2);
                    linearLayout.setOrientation(1);
                    linearLayout.setPadding(60, 40, 60, 20);
                    // The fields and the check box are handed to ImportLanguageListener, which
                    // gets the views themselves, so their contents can be read after the user
                    // fills them in.
                    final EditText editText = new EditText(settingsActivity2);
                    editText.setHint(settingsActivity2.getString(2131755120));
                    final EditText editText2 = new EditText(settingsActivity2);
                    editText2.setHint(settingsActivity2.getString(2131755119));
                    final CheckBox checkBox = new CheckBox(settingsActivity2);
                    checkBox.setText(settingsActivity2.getString(2131755070));
                    // A fixed label colour that does not change with the theme.
                    checkBox.setTextColor(Color.parseColor("#E65100"));
                    linearLayout.addView(editText);
                    linearLayout.addView(editText2);
                    linearLayout.addView(checkBox);
                    DialogBuilder dialogBuilder = new DialogBuilder(settingsActivity2);
                    String title = settingsActivity2.getString(2131755081);
                    DialogParams dialogParams = dialogBuilder.params;
                    dialogParams.title = title;
                    dialogParams.view = linearLayout;
                    String positiveText = settingsActivity2.getString(2131755054);
                    ImportLanguageListener importLanguageListener = new ImportLanguageListener(editText, editText2, settingsActivity2, checkBox, uri2);
                    dialogParams.positiveButtonText = positiveText;
                    dialogParams.positiveButtonListener = importLanguageListener;
                    dialogParams.negativeButtonText = settingsActivity2.getString(2131755075);
                    dialogBuilder.show();
                }
                break;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insetsCompat) {
        int i = SettingsActivity.NO_FLAG;
        // 7: system bar insets
        Insets insets = insetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        // Same handling as in the main screen's callbacks: all four system bar insets become root
        // padding, and the insets are passed on unconsumed.
        PanelBinding panelBinding = this.activity.binding;
        panelBinding.root.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return insetsCompat;
    }
}
