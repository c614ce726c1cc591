/*
 * Wraps one child view and shows it scaled by targetScale. The frame reports the scaled size as
 * its own, and it anchors the child so the scaled image fills that box. onMeasure measures the
 * child with no constraints, records its first non-zero size once as the base size, and sizes the
 * frame to child size times scale. onLayout places the child at its unscaled size and sets the
 * pivot so that scaling around it lands inside the frame. setTargetScale applies the scale to the
 * child and requests a new measure and layout.
 */
package app.overlay;

import kotlin.jvm.internal.Intrinsics;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

public final class ScaledFrameLayout extends FrameLayout {
    public int baseHeight;
    public int baseWidth;
    public final View childView;
    public final boolean centered;
    public boolean sizeCaptured;
    public float targetScale;

    public ScaledFrameLayout(ContextThemeWrapper contextThemeWrapper, View view, boolean z) {
        super(contextThemeWrapper);
        Intrinsics.checkNotNullParameter(view, "childView");
        this.childView = view;
        this.centered = z;
        this.targetScale = 1.0f;
        // With clipping off, drawing is not cut at the frame's bounds while the unscaled child is
        // laid out past its edges.
        setClipChildren(false);
        setClipToPadding(false);
        addView(view);
    }

    public final int getBaseHeight() {
        return this.baseHeight;
    }

    public final int getBaseWidth() {
        return this.baseWidth;
    }

    public final View getChildView() {
        return this.childView;
    }

    public final float getTargetScale() {
        return this.targetScale;
    }

    @Override // android.widget.FrameLayout, android.view.ViewGroup, android.view.View
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        View view = this.childView;
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        int measuredWidth2 = getMeasuredWidth();
        int measuredHeight2 = getMeasuredHeight();
        // Centered mode: with a 200x80 child at scale 0.75, the frame is 150x60 and the child sits
        // at (-25,-20)-(175,60). Scaling about its bottom centre (100,80) then draws it at
        // (0,0)-(150,60).
        if (this.centered) {
            int i5 = (measuredWidth2 - measuredWidth) / 2;
            int i6 = measuredHeight2 - measuredHeight;
            view.layout(i5, i6, i5 + measuredWidth, i6 + measuredHeight);
            view.setPivotX(measuredWidth / 2.0f);
            view.setPivotY((float) measuredHeight);
            return;
        }
        // Otherwise the child is right-aligned at the top and pivots on its top-right corner. With
        // the same numbers it sits at (-50,0)-(150,80) and draws at (0,0)-(150,60).
        int i7 = measuredWidth2 - measuredWidth;
        view.layout(i7, 0, i7 + measuredWidth, measuredHeight);
        view.setPivotX((float) measuredWidth);
        view.setPivotY(0.0f);
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onMeasure(int i, int i2) {
        // Size 0 with mode 0 is an UNSPECIFIED spec, so the child takes its natural size whatever
        // the parent offers.
        int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        View view = this.childView;
        view.measure(makeMeasureSpec, makeMeasureSpec);
        int measuredWidth = view.getMeasuredWidth();
        int measuredHeight = view.getMeasuredHeight();
        // Only the first non-zero measurement is kept. Later size changes of the child do not
        // update the base size unless a setter is called.
        if (!this.sizeCaptured && measuredWidth > 0 && measuredHeight > 0) {
            this.baseWidth = measuredWidth;
            this.baseHeight = measuredHeight;
            this.sizeCaptured = true;
        }
        // The product is truncated: 99 px at scale 0.5 gives 49.
        setMeasuredDimension((int) (((float) measuredWidth) * this.targetScale), (int) (((float) measuredHeight) * this.targetScale));
    }

    public final void setBaseHeight(int i) {
        this.baseHeight = i;
    }

    public final void setBaseWidth(int i) {
        this.baseWidth = i;
    }

    public final void setTargetScale(float f) {
        this.targetScale = f;
        View view = this.childView;
        view.setScaleX(f);
        view.setScaleY(f);
        // The layout request makes the frame remeasure to the new scaled size.
        requestLayout();
    }
}
