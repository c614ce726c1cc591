/*
 * Draws a round color picker and turns touches into a hue and saturation at full value. The touch
 * handler writes the marker position and picked color into shared fields, calls the callback and
 * invalidates, and the next draw paints the wheel plus a filled, ringed dot there. A size change
 * only sets a flag, so the shader is rebuilt and the marker recentered lazily on the following
 * draw.
 */
package app.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * Custom hue/saturation picker drawn as a layered SweepGradient + RadialGradient wheel, built on the
 * first draw after each size change; reports each picked color through the [onColorSelected] callback.
 */
public final class ColorWheelView extends View {

    public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint;
    public final Paint dotPaint;
    /**
     * Starts true so the first draw builds the shader, is set again by every size change, and is
     * cleared once the shader is rebuilt.
     */
    public boolean shaderDirty = true;
    public float selectedX;
    public float selectedY;
    /**
     * Fill of the marker dot, drawn with this value until the first touch replaces it with an HSV
     * color.
     */
    public int selectedColor = -1;

    public Function1 onColorSelected;

    public ColorWheelView(ContextThemeWrapper contextThemeWrapper) {
        super(contextThemeWrapper);
        Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(6.0f);
        paintStroke.setColor(-1);
        paintStroke.setShadowLayer(6.0f, 0.0f, 4.0f, Color.parseColor("#60000000"));
        this.strokePaint = paintStroke;
        Paint paintDot = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintDot.setStyle(Paint.Style.FILL);
        this.dotPaint = paintDot;
        setLayerType(1, null);
    }

    public final Function1 getOnColorSelected() {
        return this.onColorSelected;
    }

    public final void setOnColorSelected(Function1 valueCallback) {
        this.onColorSelected = valueCallback;
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.shaderDirty = true;
    }

    /**
     * Builds the shader on the first draw after each size change, then draws the wheel, the dot and its ring each
     * time.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        // Same geometry as the touch handler: centered and inset 15 px from the shorter side, so a
        // 300x200 view gives center (150,100) and radius 85.
        float radius = Math.min(width, height) - 15.0f;
        if (this.shaderDirty) {
            // The color list begins and ends on the same value so the hue sweep closes without a
            // seam at 0 degrees.
            SweepGradient sweepGradient = new SweepGradient(width, height, new int[]{-65536, -256, -16711936, -16711681, -16776961, -65281, -65536}, null);
            RadialGradient radialGradient = new RadialGradient(width, height, radius, -1, 16777215, Shader.TileMode.CLAMP);
            this.gradientPaint.setShader(new ComposeShader(sweepGradient, radialGradient, PorterDuff.Mode.SRC_OVER));
            // A rebuild moves the marker back to the center but keeps the last selected color for
            // the dot.
            this.selectedX = width;
            this.selectedY = height;
            this.shaderDirty = false;
        }
        canvas.drawCircle(width, height, radius, this.gradientPaint);
        this.dotPaint.setColor(this.selectedColor);
        canvas.drawCircle(this.selectedX, this.selectedY, 16.0f, this.dotPaint);
        canvas.drawCircle(this.selectedX, this.selectedY, 16.0f, this.strokePaint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        float width = getWidth() / 2.0f;
        float height = getHeight() / 2.0f;
        float radius = Math.min(width, height) - 15.0f;
        float x = motionEvent.getX() - width;
        float y = motionEvent.getY() - height;
        double dx = (double) x;
        double dy = (double) y;
        float distance = (float) Math.hypot(dx, dy);
        int action = motionEvent.getAction();
        // Only actions 0 and 2 pick a color; every other action goes to the default handler.
        if (action != 0 && action != 2) {
            return super.onTouchEvent(motionEvent);
        }
        if (distance <= radius) {
            this.selectedX = motionEvent.getX();
            this.selectedY = motionEvent.getY();
        } else {
            // Clamp the marker to the wheel's edge
            float scale = radius / distance;
            // For example, radius 100 and a touch 200 px right of center give scale 0.5, placing
            // the marker at center x plus 100.
            this.selectedX = (x * scale) + width;
            this.selectedY = (y * scale) + height;
        }
        // atan2 returns -180 to 180 with screen y pointing down, so a touch straight above center
        // (dx 0, dy -50) gives -90, shifted here to 270.
        float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
        if (degrees < 0.0f) {
            degrees += 360.0f;
        }
        // Saturation uses the raw finger distance rather than the clamped marker and is capped at
        // 1: with radius 100, 50 px gives 0.5 and 200 px gives 1.
        float saturation = RangesKt.coerceIn(((float) Math.hypot(dx, dy)) / radius, 0.0f, 1.0f);
        float[] hsv = {degrees, saturation, 1.0f};
        this.selectedColor = Color.HSVToColor(hsv);
        Function1 valueCallback = this.onColorSelected;
        if (valueCallback != null) {
            valueCallback.invoke(this.selectedColor);
        }
        invalidate();
        return true;
    }
}
