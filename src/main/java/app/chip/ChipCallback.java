package app.chip;

import font.FontCallback;

import text.ChipState;
import text.DrawableCallback;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

/**
 * kind decides what target is: 0 means a Chip, and any other value means a ChipState. The casts
 * throw if this pairing is broken.
 */
public final class ChipCallback extends FontCallback {
    public final int kind;
    public final Object target;

    private final void ignoreIndex(int index) {
    }

    @Override // font.FontCallback
    public final void onStateChanged(int state) {
        // For kind 0, state changes are ignored and only a font load refreshes the chip.
        switch (this.kind) {
            case 0:
                break;
            default: {
                ChipState chipState = (ChipState) this.target;
                chipState.dirty = true;
                // get() may return null. In that case only the dirty flag is set and nothing is
                // redrawn.
                DrawableCallback drawableCallback = (DrawableCallback) chipState.delegateRef.get();
                if (drawableCallback != null) {
                    ChipDrawable chipDrawable = (ChipDrawable) drawableCallback;
                    chipDrawable.u();
                    chipDrawable.invalidateSelf();
                }
                break;
            }
        }
    }

    @Override // font.FontCallback
    public final void onFontLoaded(Typeface tf, boolean fromCache) {
        int kind = this.kind;
        if (kind == 0) {
            Chip chip = (Chip) this.target;
            ChipDrawable chipDrawable = chip.g;
            // tf is not applied here. Re-setting the text and requesting layout and a redraw
            // updates the chip.
            chip.setText(chipDrawable.E0 ? chipDrawable.G : chip.getText());
            chip.requestLayout();
            chip.invalidate();
        } else {
            // A result taken from the cache leaves the state untouched.
            if (fromCache) {
                return;
            }
            ((ChipState) this.target).dirty = true;
            DrawableCallback drawableCallback = (DrawableCallback) ((ChipState) this.target).delegateRef.get();
            if (drawableCallback != null) {
                ((ChipDrawable) drawableCallback).u();
                ((ChipDrawable) drawableCallback).invalidateSelf();
            }
        }
    }

    public ChipCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
