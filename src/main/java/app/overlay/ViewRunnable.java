/*
 * Runs one of two short view actions as a Runnable, picked by mode: mode 0 animates the view's
 * scale back to 1 over 120 ms, and any other mode asks the input method manager to show the soft
 * keyboard for the view.
 */
package app.overlay;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import xyz.lannelix.drawix.pro.MainActivity;

public final class ViewRunnable implements Runnable {
    // 0: restore the view's scale, otherwise: show the soft keyboard for it
    public final int mode;
    public final View view;

    public ViewRunnable(View view, int i) {
        this.mode = i;
        this.view = view;
    }

    @Override
    public final void run() {
        View view = this.view;
        switch (this.mode) {
            case 0:
                int i = MainActivity.NO_FLAG;
                view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(120L).start();
                break;
            default:
                // SHOW_IMPLICIT marks the request as not explicitly made by the user, so the
                // system may decline to show the keyboard.
                ContextCompat.getSystemService(view.getContext(), InputMethodManager.class).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                break;
        }
    }
}
