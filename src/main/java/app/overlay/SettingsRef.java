/*
 * Holds a reference to one SettingsActivity and has no behaviour of its own.
 */
package app.overlay;

public final class SettingsRef {
    public final xyz.lannelix.drawix.pro.SettingsActivity activity;
    
    public SettingsRef(xyz.lannelix.drawix.pro.SettingsActivity activity) {
        super();
        this.activity = activity;
    }
}
