package engine;

import android.content.Context;

import shell.RootShell;

/** Loads a screenshot engine off the UI thread and tells whether it is usable. */
public final class EngineLoader {
    private EngineLoader() {
    }

    /** Engine 1 needs the remote engine service; engines 2 and 3 need a root shell. */
    public static boolean load(Context context, int type) {
        if (type == 1) {
            try {
                return LicenseGate.isAvailable() && LicenseGate.service() != null;
            } catch (Exception e) {
                return false;
            }
        }
        return RootShell.exec("su -c id").code == 0;
    }
}
