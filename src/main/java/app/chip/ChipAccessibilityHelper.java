package app.chip;

import accessibility.NodeAction;
import accessibility.NodeInfoCompat;

import widget.ExploreByTouchHelper;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

/**
 * Exposes the chip to accessibility services as virtual view 0 and its close icon as virtual view
 * 1.
 */
public final class ChipAccessibilityHelper extends ExploreByTouchHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override // widget.ExploreByTouchHelper
    public final void l(ArrayList arrayList) {
        // Virtual view 0 is always listed. View 1 is listed only when all three checks below pass.
        arrayList.add(0);
        Rect emptyBounds = Chip.y;
        if (this.chip.c()) {
            ChipDrawable chipDrawable = this.chip.g;
            if (chipDrawable != null && chipDrawable.M && this.chip.j != null) {
                arrayList.add(1);
            }
        }
    }

    @Override // widget.ExploreByTouchHelper
    public final void o(int virtualViewId, NodeInfoCompat node) {
        AccessibilityNodeInfo info = node.info;
        CharSequence emptyText = "";
        // Every id other than 1 gets an empty description, Chip.y bounds and no actions.
        if (virtualViewId != 1) {
            info.setContentDescription("");
            info.setBoundsInParent(Chip.y);
            return;
        }
        // An explicit close-icon description takes precedence over the formatted one.
        CharSequence closeIconContentDescription = this.chip.getCloseIconContentDescription();
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = this.chip.getText();
            Context context = this.chip.getContext();
            // A null text becomes "" so the format argument is never null. trim drops the
            // whitespace left around it.
            if (TextUtils.isEmpty(text)) {
                text = emptyText;
            }
            // Close icon description formatted with the chip's text
            info.setContentDescription(context.getString(2131755174, text).trim());
        }
        Rect rect = Chip.a(this.chip);
        info.setBoundsInParent(rect);
        node.addAction(NodeAction.CLICK);
        info.setEnabled(this.chip.isEnabled());
    }
}
