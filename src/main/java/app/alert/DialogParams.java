package app.alert;

import android.content.DialogInterface;
import android.view.View;

/** What a DialogBuilder shows; unset fields leave that part out. */
public final class DialogParams {
    public CharSequence title;
    public CharSequence message;
    public CharSequence[] items;
    /** Receives item clicks. */
    public DialogInterface.OnClickListener onClickListener;
    public int checkedItem = -1;
    public boolean isSingleChoice;
    public View view;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
}
