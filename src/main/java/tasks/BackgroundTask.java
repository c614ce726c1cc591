package tasks;

import android.content.SharedPreferences;

import app.overlay.EngineTypeRunnable;
import engine.EngineLoader;
import xyz.lannelix.drawix.pro.SettingsActivity;

/** Work that must leave the UI thread. Kind 5 checks root, then answers on the UI thread. */
public final class BackgroundTask implements Runnable {
    public final SettingsActivity activity;
    public final int kind;
    public final SharedPreferences prefs;

    public BackgroundTask(SettingsActivity activity, int kind, SharedPreferences prefs) {
        this.activity = activity;
        this.kind = kind;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        if (this.kind == 5) {
            boolean rooted = EngineLoader.load(this.activity, 2);
            this.activity.runOnUiThread(new EngineTypeRunnable(rooted, this.prefs, this.activity));
        }
    }
}
