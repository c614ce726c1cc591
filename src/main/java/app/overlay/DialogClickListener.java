/*
 * One click listener whose type picks the behaviour and how target is cast: type 0 dismisses a
 * Dialog, type 1 clears a TextInputLayout's field, type 2 toggles an AutoCompleteTextView
 * dropdown, type 3 toggles password masking, and any other type does nothing. The cast happens on
 * each click, so a mismatched target fails only when the view is tapped.
 */
package app.overlay;

import android.app.Dialog;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import xyz.lannelix.drawix.pro.GalleryActivity;

public final class DialogClickListener implements View.OnClickListener {
    public final Object target;
    public final int type;

    /**
     * type and target must be paired as described above. The constructor does not check them.
     */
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
                TextInputLayout clearDelegate = (TextInputLayout) target;
                // Type 1 clears the text and refreshes the end icon only when the EditText exists. With a null
                // field the click does nothing.
                EditText editText = clearDelegate.getEditText();
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.refreshEndIconDrawableState();
                    return;
                }
                return;
            case 2:
                // A text field's dropdown end icon: opens the dropdown, or closes an open one.
                AutoCompleteTextView dropdown = (AutoCompleteTextView) ((TextInputLayout) target).getEditText();
                if (dropdown.isPopupShowing()) {
                    dropdown.dismissDropDown();
                } else {
                    dropdown.showDropDown();
                }
                return;
            case 3:
                TextInputLayout passwordDelegate = (TextInputLayout) target;
                TextView textView = passwordDelegate.getEditText();
                if (textView != null) {
                    // The caret position is saved first and restored after the transformation
                    // method is switched.
                    int selectionEnd = textView.getSelectionEnd();
                    // A masked field becomes plain text, and a field with any other
                    // transformation, or none, becomes masked.
                    if (textView.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        textView.setTransformationMethod(null);
                    } else {
                        textView.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // A negative selection end means there is no caret, so nothing is restored.
                    if (selectionEnd >= 0) {
                        ((EditText) textView).setSelection(selectionEnd);
                    }
                    // Refreshing keeps the end icon's checked look in step with the new masking
                    // state.
                    passwordDelegate.refreshEndIconDrawableState();
                    return;
                }
                return;
            default:
                // The date picker's input-mode toggle is private to the library.
                return;
        }
    }
}
