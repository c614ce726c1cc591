/*
 * Font-load callback shared by two kinds of target, chosen by kind at construction: kind 0 holds a
 * Chip, and any other kind holds a TextDrawableHelper, and target is cast to match. A loaded font
 * makes a chip re-apply its own text and relayout, while a helper target has its text width marked
 * dirty so it is measured again.
 */
package app.chip;

import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

public final class ChipCallback extends TextAppearanceFontCallback {
    public final int kind;
    public final Object target;

    private final void ignoreIndex(int index) {
    }

    @Override // TextAppearanceFontCallback
    public final void onFontRetrievalFailed(int state) {
        switch (this.kind) {
            case 0:
                break;
            default: {
                ((TextDrawableHelper) this.target).setTextWidthDirty(true);
                break;
            }
        }
    }

    @Override // TextAppearanceFontCallback
    public final void onFontRetrieved(Typeface tf, boolean fromCache) {
        int kind = this.kind;
        if (kind == 0) {
            Chip chip = (Chip) this.target;
            chip.setText(chip.getText());
            chip.requestLayout();
            chip.invalidate();
        } else {
            // A font served from cache leaves the helper's width as it is.
            if (fromCache) {
                return;
            }
            ((TextDrawableHelper) this.target).setTextWidthDirty(true);
        }
    }

    public ChipCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
