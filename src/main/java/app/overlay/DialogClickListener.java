package app.overlay;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import xyz.lannelix.drawix.pro.GalleryActivity;

/**
 * One listener for several actions, picked by type. The runtime class of target must match the
 * type, or the cast throws ClassCastException.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    public DialogClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View it) {
        Object target = this.target;
        switch (this.type) {
            case 0:
                int i = GalleryActivity.NO_FLAG;
                ((Dialog) target).dismiss();
                return;
            case 1:
                c1.d_2 clearDelegate = (c1.d_2) target;
                // Type 1 clears the text and calls q() only when the EditText exists. With a null
                // field the click does nothing.
                EditText editText = clearDelegate.i;
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                    return;
                }
                return;
            case 2:
                ((c1.j_2) target).u();
                return;
            case 3:
                c1.v_2 passwordDelegate = (c1.v_2) target;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The cursor position is read before the transformation method is swapped and
                    // restored afterwards. A value of -1 (no selection) is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.f;
                    // Toggles visibility: an existing password mask is removed, and anything else,
                    // including no transformation, becomes a password mask.
                    if (textView2 != null && (textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                    return;
                }
                return;
            default:
                ((com.google.android.material.datepicker.l_2) target).G();
                throw null;
        }
    }
}
