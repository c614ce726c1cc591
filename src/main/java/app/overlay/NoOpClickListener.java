/*
 * A click listener whose handler only reads a constant from SettingsActivity and takes no action.
 */
package app.overlay;

import android.view.View;

import xyz.lannelix.drawix.pro.SettingsActivity;

public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = SettingsActivity.NO_FLAG;
    }
}
