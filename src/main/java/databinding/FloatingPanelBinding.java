/*
 * Inflates the floating panel layout and collects its views. Repeated controls are grouped into
 * fixed-order lists so their listeners can be attached by index. inflate is the only way to build
 * one. Arrays.asList makes the lists fixed in size, and a missing id leaves a null entry.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.List;

import xyz.lannelix.drawix.pro.R;

/** Views of the overlay's drawing panel (floating_panel). */
public final class FloatingPanelBinding {
    public final LinearLayout root;
    public final ImageView dragHandle;
    public final ImageView collapseButton;
    /** Tool buttons in ToolClickListener's kind order: eraser, brush, laser, rect, circle, arrow, text, move. */
    public final List<ImageView> tools;
    /** Preset colour buttons in ColorButtonListener's index order. */
    public final List<View> colors;
    public final View colorPreview;
    /** Stroke width buttons, thinnest first. */
    public final List<ImageView> strokes;
    public final ImageView cometButton;
    public final ImageView screenshotButton;

    private FloatingPanelBinding(View root) {
        this.root = (LinearLayout) root;
        dragHandle = root.findViewById(R.id.dragHandle);
        collapseButton = root.findViewById(R.id.collapseButton);
        // The order is relied upon: index 1 is the brush, which FloatingDrawService selects at
        // start with Tool.BRUSH.
        tools = Arrays.asList(root.findViewById(R.id.toolEraser), root.findViewById(R.id.toolBrush),
                root.findViewById(R.id.toolLaser), root.findViewById(R.id.toolRect), root.findViewById(R.id.toolCircle),
                root.findViewById(R.id.toolArrow), root.findViewById(R.id.toolText), root.findViewById(R.id.toolMove));
        colors = Arrays.asList(root.findViewById(R.id.color0), root.findViewById(R.id.color1), root.findViewById(R.id.color2),
                root.findViewById(R.id.color3), root.findViewById(R.id.color4), root.findViewById(R.id.color5));
        colorPreview = root.findViewById(R.id.colorPreview);
        // Index order matches FloatingDrawService's STROKE_WIDTHS of 4, 8 and 16, and index 1
        // starts chosen.
        strokes = Arrays.asList(root.findViewById(R.id.stroke0), root.findViewById(R.id.stroke1), root.findViewById(R.id.stroke2));
        cometButton = root.findViewById(R.id.cometButton);
        screenshotButton = root.findViewById(R.id.screenshotButton);
    }

    public static FloatingPanelBinding inflate(LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not applied against a container; the
        // service places it inside its own window wrapper.
        return new FloatingPanelBinding(inflater.inflate(R.layout.floating_panel, null, false));
    }
}
