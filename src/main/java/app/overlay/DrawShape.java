/*
 * Holds one drawn overlay item: a Path or a pair of start and end points, with its Paint, text, a
 * scale factor and a rotation in degrees. The Tool ordinal picks how geometry is read: ordinals 0,
 * 4 and 7 use the path's bounds, 5 the text measured from the start point, 2 a circle centred on
 * start and passing through end, and any other the box spanned by the two points. hitTest undoes
 * rotation and scale around the centre from getCenterX and getCenterY, then tests that geometry
 * with 100 units of slack. translate moves the points, and the path too for BRUSH, ERASER and
 * LASER.
 */
package app.overlay;

import android.graphics.Paint;
import android.graphics.Path;

import kotlin.jvm.internal.Intrinsics;

public final class DrawShape {
    public final String text;
    public final Path path;
    public final Paint paint;
    public final Tool type;
    public float startX;
    public float startY;
    public float endX;
    public float endY;
    /**
     * hitTest divides by this value; ScaleListener keeps it between 0.2 and 10.
     */
    public float scale;
    public float rotation;

    public DrawShape(Tool type, android.graphics.Path path, android.graphics.Paint paint, float startX, float startY, float endX, float endY, String text, float scale, float rotation) {
        // Only type and text are null-checked; hashCode and the path ordinals call methods on path
        // and paint, so those need real objects.
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(text, "text");
        this.type = type;
        this.path = path;
        this.paint = paint;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.text = text;
        this.scale = scale;
        this.rotation = rotation;
    }

    public final boolean hitTest(float x, float y) {
        float m = getCenterX();
        float n = getCenterY();
        // Negating the angle turns the touch back by the shape's rotation.
        double rad = java.lang.Math.toRadians(-(double) this.rotation);
        float cosA = (float)java.lang.Math.cos(rad);
        float sinA = (float)java.lang.Math.sin(rad);
        float dx = x - m;
        float dy = y - n;
        // Map the point back into the shape's unrotated, unscaled frame
        x = (dx * cosA + m - dy * sinA - m) / this.scale + m;
        // The +m/-m and +n/-n terms cancel, so both lines just rotate (dx, dy) and divide by
        // scale. Example: rotation 90, scale 2, centre (0,0), touch (0,10): cos 0, sin -1, x = (0
        // - 10*-1)/2 = 5, y = (10*0 + 0*-1)/2 = 0.
        y = (dy * cosA + (dx * sinA + n) - n) / this.scale + n;
        // Cases follow Tool's declaration order, so reordering its constants changes which
        // geometry a tool uses here and in both centre getters.
        switch (this.type.ordinal()) {
            case 0:
            case 4:
            case 7:
            {
                android.graphics.RectF bounds = new android.graphics.RectF();
                this.path.computeBounds(bounds, true);
                float left = bounds.left - 100.0F;
                float right = bounds.right;
                float top = bounds.top - 100.0F;
                return left <= x && x <= right + 100.0F && top <= y && y <= bounds.bottom + 100.0F;
            }
            case 5:
            {
                // startY is the baseline: the box spans the measured width rightward and one text
                // size upward, widened by 100. Example: startX 10, startY 200, width 80, size 40
                // gives x from -90 to 190 and y from 60 to 300.
                float textW = this.paint.measureText(this.text);
                float padding = 100.0F;
                float textH = this.paint.getTextSize();
                float top = this.startY - textH - 100.0F;
                return this.startX - padding <= x && x <= (this.startX + textW) + 100.0F && top <= y && y <= this.startY + 100.0F;
            }
            case 2:
            {
                // Example: start (0,0), end (30,40) gives r 50, so any point within 150 of start
                // hits.
                float r = (float)java.lang.Math.hypot(this.endX - this.startX, this.endY - this.startY);
                float padding = 100.0F;
                float dist = (float)java.lang.Math.hypot(x - this.startX, y - this.startY);
                float tolRadius = r + padding;
                return dist <= tolRadius;
            }
            default:
            {
                // Ordering the corners makes shapes drawn in any direction test alike. Example:
                // start (50,80), end (10,20) gives x from -90 to 150 and y from -80 to 180.
                float minX = this.startX > this.endX ? this.endX : this.startX;
                float maxX = this.startX < this.endX ? this.endX : this.startX;
                float minY = this.startY > this.endY ? this.endY : this.startY;
                float maxY = this.startY < this.endY ? this.endY : this.startY;
                return x <= maxX + 100.0F && minX - 100.0F <= x && y <= maxY + 100.0F && minY - 100.0F <= y;
            }
        }
    }

    public final float getCenterX() {
        switch (this.type.ordinal()) {
            case 0:
            case 4:
            case 7:
            {
                android.graphics.RectF bounds = new android.graphics.RectF();
                this.path.computeBounds(bounds, true);
                return bounds.centerX();
            }
            case 5:
            {
                float w = this.paint.measureText(this.text);
                return this.startX + (w / 2);
            }
            case 2:
            {
                return this.startX;
            }
            default:
            {
                return (this.startX + this.endX) / 2;
            }
        }
    }

    public final float getCenterY() {
        switch (this.type.ordinal()) {
            case 0:
            case 4:
            case 7:
            {
                android.graphics.RectF bounds = new android.graphics.RectF();
                this.path.computeBounds(bounds, true);
                return bounds.centerY();
            }
            case 5:
            {
                float h = this.paint.getTextSize();
                // startY is the baseline and text rises above it, so the midpoint is half a text
                // size higher.
                return this.startY - (h / 2);
            }
            case 2:
            {
                return this.startY;
            }
            default:
            {
                return (this.startY + this.endY) / 2;
            }
        }
    }

    public final void translate(float dx, float dy) {
        this.startX += dx;
        this.endX += dx;
        this.startY += dy;
        this.endY += dy;
        // The Path is offset in place, so every holder of this Path object sees the move; the
        // points move for every type.
        if (this.type == Tool.BRUSH || this.type == Tool.ERASER || this.type == Tool.LASER) {
            this.path.offset(dx, dy);
        }
    }

    // Copies a shape with another path and paint
    public static DrawShape copy(DrawShape shape, android.graphics.Path path, android.graphics.Paint paint) {
        Intrinsics.checkNotNullParameter(shape.type, "type");
        Intrinsics.checkNotNullParameter(shape.text, "text");
        // Points, text, scale and rotation are taken as they are at the time of the call.
        return new DrawShape(shape.type, path, paint, shape.startX, shape.startY, shape.endX, shape.endY, shape.text, shape.scale, shape.rotation);
    }

    @java.lang.Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DrawShape)) return false;
        if (this.type != ((DrawShape)other).type) return false;
        if (!Intrinsics.areEqual(this.path, ((DrawShape)other).path)) return false;
        if (!Intrinsics.areEqual(this.paint, ((DrawShape)other).paint)) return false;
        // Float.compare counts NaN equal to NaN and 0.0 unlike -0.0, consistent with the
        // Float.hashCode calls in hashCode.
        if (java.lang.Float.compare(this.startX, ((DrawShape)other).startX) != 0) return false;
        if (java.lang.Float.compare(this.startY, ((DrawShape)other).startY) != 0) return false;
        if (java.lang.Float.compare(this.endX, ((DrawShape)other).endX) != 0) return false;
        if (java.lang.Float.compare(this.endY, ((DrawShape)other).endY) != 0) return false;
        if (!Intrinsics.areEqual(this.text, ((DrawShape)other).text)) return false;
        if (java.lang.Float.compare(this.scale, ((DrawShape)other).scale) != 0) return false;
        if (java.lang.Float.compare(this.rotation, ((DrawShape)other).rotation) != 0) return false;
        return true;
    }

    @java.lang.Override
    public int hashCode() {
        int result = this.type.hashCode();
        result = result * 31 + this.path.hashCode();
        result = result * 31 + this.paint.hashCode();
        result = result * 31 + java.lang.Float.hashCode(this.startX);
        result = result * 31 + java.lang.Float.hashCode(this.startY);
        result = result * 31 + java.lang.Float.hashCode(this.endX);
        result = result * 31 + java.lang.Float.hashCode(this.endY);
        result = result * 31 + this.text.hashCode();
        result = result * 31 + java.lang.Float.hashCode(this.scale);
        result = result * 31 + java.lang.Float.hashCode(this.rotation);
        return result;
    }

    @java.lang.Override
    public String toString() {
        return "DrawShape(type=" + this.type + ", path=" + this.path + ", paint=" + this.paint + ", startX=" + this.startX + ", startY=" + this.startY + ", endX=" + this.endX + ", endY=" + this.endY + ", text=" + this.text + ", scale=" + this.scale + ", rotation=" + this.rotation + ")";
    }

    // Bit 0x80 of defaults replaces the text with an empty one
    public DrawShape(Tool type, android.graphics.Path path, android.graphics.Paint paint, float startX, float startY, float endX, float endY, String text, int defaults) {
        // Only bit 0x80 is read; scale becomes 1 and rotation 0. The swap happens before the
        // primary constructor's null check, so a null text is accepted when that bit is set.
        this(type, path, paint, startX, startY, endX, endY, (defaults & 0x80) != 0 ? "" : text, 1.0f, 0.0f);
    }
}
