/*
 * Shows a Material alert dialog built from the DialogParams in params. Callers fill params, then
 * call show, which returns the dialog already on screen. Title and message are passed even when
 * null, while items, view and buttons are added only when they are set.
 */
package app.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.alert.DialogParams;

/** Builds and shows a Material alert dialog from its DialogParams. */
public final class DialogBuilder {
    public final Context context;
    public final DialogParams params = new DialogParams();

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public AlertDialog show() {
        DialogParams p = this.params;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this.context).setTitle(p.title).setMessage(p.message);
        if (p.items != null) {
            if (p.isSingleChoice) {
                // A checkedItem of -1, the default, starts with no item marked.
                builder.setSingleChoiceItems(p.items, p.checkedItem, p.onClickListener);
            } else {
                builder.setItems(p.items, p.onClickListener);
            }
        }
        if (p.view != null) {
            builder.setView(p.view);
        }
        if (p.positiveButtonText != null) {
            builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            // No listener is given, so this button only dismisses the dialog.
            builder.setNegativeButton(p.negativeButtonText, null);
        }
        return builder.show();
    }
}
