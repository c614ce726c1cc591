/*
 * Either switches the core engine to type 2 or shows a dialog built from string resources. In the
 * switching branch the preference is saved and the activity's selection updated before the load
 * starts on a new thread as step 4 of EngineSwitchRunnable.
 */
package app.overlay;

import android.content.SharedPreferences;
import android.widget.Toast;

import app.alert.DialogParams;
import app.dialog.DialogBuilder;
import xyz.lannelix.drawix.pro.SettingsActivity;

/**
 * Handles switching the core-engine preference: when allowed, persists engine type 2, updates the
 * selection and loads it on a background thread; otherwise shows an informational dialog.
 */
public final class EngineTypeRunnable implements Runnable {

    public final boolean useEngine2;
    public final SharedPreferences prefs;
    public final SettingsActivity activity;

    public EngineTypeRunnable(boolean useEngine2, SharedPreferences prefs, SettingsActivity activity) {
        this.useEngine2 = useEngine2;
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public final void run() {
        SettingsActivity activity = this.activity;
        if (this.useEngine2) {
            // Writing the preference before the thread starts means the saved choice does not wait
            // on the load.
            this.prefs.edit().putInt("core_engine_type", 2).apply();
            SettingsActivity.updateEngineType(activity, 2);
            Toast.makeText(activity, activity.getString(2131755342), 0).show();
            new Thread(new EngineSwitchRunnable(activity, 4)).start();
            return;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        String msg = activity.getString(2131755085);
        DialogParams params = builder.params;
        params.title = msg;
        params.message = activity.getString(2131755084);
        params.positiveButtonText = activity.getString(2131755077);
        // The only button gets no listener of its own.
        params.positiveButtonListener = null;
        builder.show();
    }
}
