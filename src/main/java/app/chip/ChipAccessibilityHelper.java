/*
 * Exposes a Material chip to accessibility services as two virtual views, id 0 for the chip body
 * and id 1 for its close icon. Hit testing, the visible-view list and node population all read the
 * chip drawable's close icon visibility and touch bounds, so view 1 is listed and hit only while
 * that icon is shown. Clicks go to the chip's performClick and performCloseIconClick.
 */
package app.chip;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

import java.util.List;

public final class ChipAccessibilityHelper extends ExploreByTouchHelper {
    /**
     * The chip that is queried and clicked; the base helper is attached to the host view passed in
     * alongside it.
     */
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override // ExploreByTouchHelper
    protected final int getVirtualViewAt(float x, float y) {
        // A touch on the visible close icon is view 1; anywhere else on the chip is view 0.
        RectF touchBounds = new RectF();
        ChipDrawable chipDrawable = (ChipDrawable) this.chip.getChipDrawable();
        if (chipDrawable != null && chipDrawable.isCloseIconVisible()) {
            chipDrawable.getCloseIconTouchBounds(touchBounds);
        }
        // touchBounds stays empty when there is no drawable or the icon is hidden, and an empty
        // RectF contains no point, so every touch then maps to view 0.
        return touchBounds.contains(x, y) ? 1 : 0;
    }

    @Override // ExploreByTouchHelper
    protected final boolean onPerformActionForVirtualView(int virtualViewId, int action, Bundle arguments) {
        // A click on view 0 clicks the chip, on view 1 its close icon.
        if (action != AccessibilityNodeInfoCompat.ACTION_CLICK) {
            return false;
        }
        return virtualViewId == 0 ? this.chip.performClick() : virtualViewId == 1 && this.chip.performCloseIconClick();
    }

    @Override // ExploreByTouchHelper
    protected final void getVisibleVirtualViews(List<Integer> arrayList) {
        // Virtual view 0 is always listed. View 1 is listed only when both checks below pass.
        arrayList.add(0);
        if (this.chip.getCloseIcon() != null) {
            ChipDrawable chipDrawable = (ChipDrawable) this.chip.getChipDrawable();
            if (chipDrawable != null && chipDrawable.isCloseIconVisible()) {
                arrayList.add(1);
            }
        }
    }

    @Override // ExploreByTouchHelper
    protected final void onPopulateNodeForVirtualView(int virtualViewId, AccessibilityNodeInfoCompat node) {
        AccessibilityNodeInfo info = node.unwrap();
        CharSequence emptyText = "";
        // ExploreByTouchHelper rejects a virtual node with neither text nor content description,
        // and it needs parent bounds set, so view 0 gets an empty description and an empty Rect
        // instead of leaving them unset.
        if (virtualViewId != 1) {
            info.setContentDescription("");
            info.setBoundsInParent(new Rect());
            return;
        }
        CharSequence closeIconContentDescription = this.chip.getCloseIconContentDescription();
        // A close icon description set on the chip wins; otherwise null or empty chip text is
        // passed as an empty string and the result is trimmed so no stray whitespace remains.
        if (closeIconContentDescription != null) {
            info.setContentDescription(closeIconContentDescription);
        } else {
            CharSequence text = this.chip.getText();
            Context context = this.chip.getContext();
            if (TextUtils.isEmpty(text)) {
                text = emptyText;
            }
            // Close icon description formatted with the chip's text
            info.setContentDescription(context.getString(2131755174, text).trim());
        }
        RectF touchBounds = new RectF();
        ((ChipDrawable) this.chip.getChipDrawable()).getCloseIconTouchBounds(touchBounds);
        Rect rect = new Rect();
        // roundOut widens to whole pixels, e.g. (10.2, 4.7, 30.1, 20.5) becomes (10, 4, 31, 21).
        touchBounds.roundOut(rect);
        info.setBoundsInParent(rect);
        node.addAction(AccessibilityActionCompat.ACTION_CLICK);
        info.setEnabled(this.chip.isEnabled());
    }
}
