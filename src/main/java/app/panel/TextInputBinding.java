package app.panel;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/** Views of the overlay's text window (floating_design_bottomsheetdialog). */
public final class TextInputBinding {
    public final RelativeLayout root;
    /** Close control. */
    public final ImageView editorBox;
    /** Send control: places the typed text. */
    public final ImageView editorSendOff;
    public final EditText input;

    public TextInputBinding(RelativeLayout root, ImageView editorBox, ImageView editorSendOff, EditText input) {
        this.root = root;
        this.editorBox = editorBox;
        this.editorSendOff = editorSendOff;
        this.input = input;
    }
}
