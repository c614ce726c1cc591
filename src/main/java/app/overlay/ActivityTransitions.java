/*
 * Offers one static helper that applies the framework fade-in and fade-out pair to whichever
 * transition type is passed.
 */
package app.overlay;

public abstract class ActivityTransitions {
    /** Activity-to-activity cross-fade (API 34+ override transitions). */
    public static void overrideFadeTransition(BaseActivity activity, int overrideType) {
        activity.overrideActivityTransition(overrideType, android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
