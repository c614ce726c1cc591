/*
 * Tests the overlay's drawing surface and panel end to end. Each test opens the overlay the way
 * the app does, picks tools by clicking panel buttons and sends synthetic touches through
 * dispatchTouchEvent. Results are read back from the surface's shapes list and from pixels that
 * pixel renders, which needs the native graphics mode to draw real colours.
 */
package xyz.lannelix.drawix.pro

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.SeekBar
import app.overlay.ColorWheelView
import app.overlay.DrawView
import app.overlay.Tool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DrawingTest : AppTestBase() {

    /**
     * A stroke is a DOWN at the first point, a MOVE at each later point and an UP at the last.
     * With one point it becomes a tap, DOWN and UP at the same spot, which the text tests rely on.
     */
    private fun stroke(surface: View, vararg points: Pair<Float, Float>) {
        touch(surface, ACTION_DOWN, points.first().first, points.first().second)
        for (p in points.drop(1)) touch(surface, ACTION_MOVE, p.first, p.second)
        touch(surface, ACTION_UP, points.last().first, points.last().second)
    }

    /**
     * Renders the surface alone into a fresh transparent bitmap on each call, so an erased spot
     * reads back as Color.TRANSPARENT.
     */
    private fun pixel(surface: DrawView, x: Int, y: Int): Int {
        val bitmap = Bitmap.createBitmap(surface.width, surface.height, Bitmap.Config.ARGB_8888)
        surface.draw(Canvas(bitmap))
        return bitmap.getPixel(x, y)
    }

    /**
     * Panel indexes, as the next test fixes them: 0 eraser, 1 brush, 2 laser, 3 rectangle, 4
     * circle, 5 arrow, 6 text, 7 move.
     */
    private fun tool(service: FloatingDrawService, kind: Int) = service.panelBinding.tools[kind].performClick()

    @Test
    fun toolButtonsSetModeAndMarkTheChosenOne() {
        val service = openOverlay()
        val expected = listOf(Tool.ERASER, Tool.BRUSH, Tool.LASER, Tool.RECT, Tool.CIRCLE, Tool.ARROW, Tool.TEXT, Tool.MOVE)
        expected.forEachIndexed { kind, tool ->
            tool(service, kind)
            assertEquals(tool, service.drawingSurface.currentMode)
            // Only the chosen button carries a background; every other button has none.
            service.panelBinding.tools.forEachIndexed { i, view -> assertEquals(i == kind, view.background != null) }
        }
    }

    @Test
    fun brushDrawsEraserErasesAndShapesSpanDownToUp() {
        val service = openOverlay()
        val surface = service.drawingSurface
        // No tool is picked first, so this shows that the surface's starting tool and colour paint
        // #F44336 at the stroke's middle point.
        stroke(surface, 100f to 100f, 200f to 100f, 300f to 100f)
        assertEquals(Color.parseColor("#F44336"), pixel(surface, 200, 100))
        tool(service, 0)
        stroke(surface, 150f to 100f, 250f to 100f)
        assertEquals(Color.TRANSPARENT, pixel(surface, 200, 100))
        assertEquals(Tool.ERASER, surface.shapes.last().type)

        tool(service, 3)
        stroke(surface, 50f to 300f, 120f to 330f, 150f to 400f)
        val rect = surface.shapes.last()
        // A rectangle keeps only the DOWN point (50, 300) and the UP point (150, 400). The MOVE to
        // (120, 330) leaves no trace.
        assertEquals(listOf(Tool.RECT, 50f, 300f, 150f, 400f), listOf(rect.type, rect.startX, rect.startY, rect.endX, rect.endY))
        assertEquals(Color.parseColor("#F44336"), pixel(surface, 50, 350))
        // Scale is about the shape's centre, as hitTest maps it back.
        rect.scale = 2f
        surface.refresh(null)
        // A width of 100 about centre x 100 doubles to 200, so the left edge moves from 50 to 0
        // and pixel (0, 350) turns red.
        assertEquals(Color.parseColor("#F44336"), pixel(surface, 0, 350))
        assertTrue(rect.hitTest(-90f, 350f))
        for (kind in listOf(4, 5)) {
            tool(service, kind)
            stroke(surface, 300f to 500f, 360f to 580f)
            // Circles and arrows likewise store the exact down and up points, here (300, 500) to
            // (360, 580).
            assertEquals(listOf(300f, 500f, 360f, 580f), surface.shapes.last().run { listOf(startX, startY, endX, endY) })
        }
        assertEquals(listOf(Tool.CIRCLE, Tool.ARROW), surface.shapes.takeLast(2).map { it.type })
    }

    @Test
    fun moveSelectsTopShapeDragsAndPinchScalesWithinBounds() {
        val service = openOverlay()
        val surface = service.drawingSurface
        tool(service, 3)
        stroke(surface, 100f to 100f, 200f to 200f)
        stroke(surface, 150f to 150f, 250f to 250f)
        tool(service, 7)
        // The two rectangles, (100, 100) to (200, 200) and (150, 150) to (250, 250), overlap. A
        // touch at (180, 180) lies in both and selects the later, topmost one.
        touch(surface, ACTION_DOWN, 180f, 180f)
        assertEquals(surface.shapes[1], surface.selectedShape)
        touch(surface, ACTION_MOVE, 200f, 190f)
        touch(surface, ACTION_UP, 200f, 190f)
        // The drag of (20, 10) moves only the selected shape's start, from (150, 150) to (170,
        // 160).
        assertEquals(listOf(170f, 160f), surface.shapes[1].run { listOf(startX, startY) })
        assertEquals(listOf(100f, 100f), surface.shapes[0].run { listOf(startX, startY) })

        pinch(surface, from = 100f, to = 400f)
        assertTrue(surface.selectedShape!!.scale > 1.5f)
        repeat(4) { pinch(surface, from = 100f, to = 400f) }
        // Four more pinches push the scale to its upper bound, where it holds at 10.
        assertEquals(10f, surface.selectedShape!!.scale, 0.001f)
    }

    /** Two fingers moving apart from [from] to [to] pixels about (200, 200). */
    private fun pinch(surface: View, from: Float, to: Float) {
        val start = SystemClock.uptimeMillis()
        fun event(t: Long, action: Int, vararg xs: Float): MotionEvent {
            val props = Array(xs.size) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(xs.size) { MotionEvent.PointerCoords().apply { x = xs[it]; y = 200f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(start, start + t, action, xs.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0)
        }
        surface.dispatchTouchEvent(event(0, ACTION_DOWN, 200f - from / 2))
        // POINTER_DOWN with index 1 shifted into the action adds the second finger at 200 + from /
        // 2. For from 100, the two fingers sit at 150 and 250, both at y 200.
        surface.dispatchTouchEvent(event(10, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200f - from / 2, 200f + from / 2))
        for (step in 1..10) {
            // The span grows linearly over ten moves, 16 ms apart. At step 5, going from 100 to
            // 400, the span is 250 and the fingers sit at 75 and 325.
            val span = from + (to - from) * step / 10
            surface.dispatchTouchEvent(event(10L + step * 16, ACTION_MOVE, 200f - span / 2, 200f + span / 2))
        }
        // The second finger lifts first, then the first finger with ACTION_UP, so the gesture ends
        // with no pointer down.
        surface.dispatchTouchEvent(event(200, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200f - to / 2, 200f + to / 2))
        surface.dispatchTouchEvent(event(210, ACTION_UP, 200f - to / 2))
    }

    @Test
    fun laserStaysForTheDurationSetWhileRunningThenFadesAway() {
        val main = startMain()
        val service = switchOn(main)
        // The panel opens as in openOverlay, but main is kept so settings can change the laser
        // duration while the service already runs. The surface must take the new value.
        service.buttonWrapper.childView.performClick()
        (openSettings(main).binding.seekC as SeekBar).progress = 0
        val surface = service.drawingSurface
        tool(service, 2)
        stroke(surface, 100f to 100f, 300f to 100f)
        val laser = surface.shapes.single()
        val looper = shadowOf(Looper.getMainLooper())
        looper.idleFor(Duration.ofMillis(900))
        // At 900 ms the laser is still fully opaque. By 1500 ms it has faded to alpha 0 and left
        // the list.
        assertEquals(255, laser.paint.alpha)
        looper.idleFor(Duration.ofMillis(600))
        // Only PaintAlphaListener lowers the stroke's alpha; the fade's end removes it.
        assertEquals(0, laser.paint.alpha)
        assertTrue(surface.shapes.isEmpty())
    }

    @Test
    fun cometControlFlipsModeAndLaserLeavesNoStroke() {
        val service = openOverlay()
        service.panelBinding.cometButton.performClick()
        assertTrue(prefs.getBoolean("laser_comet_mode", false))
        // The comet toggle is saved in preferences and pushed to the live surface at once.
        assertTrue(service.drawingSurface.cometMode)
        assertEquals(app.getString(R.string.drawing_mode_comet_on), lastToast())
        tool(service, 2)
        stroke(service.drawingSurface, 100f to 100f, 300f to 100f)
        assertTrue(service.drawingSurface.shapes.isEmpty())
        service.panelBinding.cometButton.performClick()
        assertFalse(service.drawingSurface.cometMode)
        assertEquals(app.getString(R.string.drawing_mode_comet_off), lastToast())
    }

    @Test
    fun textWindowPlacesTextAndCloses() {
        val service = openOverlay()
        val surface = service.drawingSurface
        tool(service, 6)
        stroke(surface, 400f to 900f)
        val binding = service.textInputBinding!!
        val params = binding.root.layoutParams as WindowManager.LayoutParams
        // The text window opens 50 pixels left of and 150 pixels above the tap, so (400, 900)
        // gives (350, 750).
        assertEquals(listOf(350, 750), listOf(params.x, params.y))
        stroke(surface, 100f to 100f)
        // A tap while the window is open keeps the same window rather than opening another.
        assertEquals(binding, service.textInputBinding)
        binding.input.setText("Hello")
        binding.editorSendOff.performClick()
        val text = surface.shapes.single()
        // The text is placed at the first tap's point, (400, 900), not at the later tap.
        assertEquals(listOf<Any>(Tool.TEXT, "Hello", 400f, 900f), listOf(text.type, text.text, text.startX, text.startY))
        assertNull(service.textInputBinding)

        stroke(surface, 100f to 200f)
        service.textInputBinding!!.input.setText("Enter")
        service.textInputBinding!!.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals("Enter", surface.shapes.last().text)
        assertNull(service.textInputBinding)

        stroke(surface, 100f to 300f)
        service.textInputBinding!!.editorBox.performClick()
        // A tap on the box around the input, or Back, closes the window without placing text, so
        // only Hello and Enter are counted.
        assertNull(service.textInputBinding)
        stroke(surface, 100f to 300f)
        service.textInputBinding!!.input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertNull(service.textInputBinding)
        assertEquals(2, surface.shapes.size)
    }

    @Test
    fun keyboardActionKeyPlacesTheText() {
        val service = openOverlay()
        tool(service, 6)
        stroke(service.drawingSurface, 400f to 900f)
        service.textInputBinding!!.input.apply { setText("Done") }.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals("Done", service.drawingSurface.shapes.single().text)
        assertNull(service.textInputBinding)
    }

    @Test
    fun coloursPresetWheelAndStrokeWidth() {
        val service = openOverlay()
        val panel = service.panelBinding
        panel.colors[1].performClick()
        assertEquals(Color.parseColor("#2196F3"), service.drawingSurface.currentColor)
        assertEquals(Color.parseColor("#2196F3"), panel.colorPreview.backgroundTintList!!.defaultColor)
        assertTrue(panel.colors[1].isSelected)
        assertFalse(panel.colors[0].isSelected)
        // 9 - 4 is index 5, the preset that sets white.
        panel.colors[9 - 4].performClick()
        assertEquals(Color.WHITE, service.drawingSurface.currentColor)

        panel.colorPreview.performClick()
        assertEquals(View.VISIBLE, service.colorPopupWrapper.visibility)
        val wheel = service.colorPopupWrapper.getChildAt(0) as ColorWheelView
        wheel.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        wheel.layout(0, 0, 600, 600)
        // The wheel is forced to 600 by 600, with its centre at (300, 300). The touch at (585,
        // 300) lies 285 pixels to the right at angle 0 and reads back as pure red.
        touch(wheel, ACTION_DOWN, 585f, 300f)
        assertEquals(Color.RED, service.drawingSurface.currentColor)
        assertEquals(Color.RED, panel.colorPreview.backgroundTintList!!.defaultColor)
        assertFalse(panel.colors.any { it.isSelected })
        service.closeMenus()
        assertEquals(View.GONE, service.colorPopupWrapper.visibility)

        panel.strokes[2].performClick()
        // strokes[2] sets a width of 16, which later brush shapes carry in their paint.
        assertEquals(16f, service.drawingSurface.strokeWidth)
        tool(service, 1)
        stroke(service.drawingSurface, 10f to 10f, 20f to 20f)
        assertEquals(16f, service.drawingSurface.shapes.last().paint.strokeWidth)
        assertFalse(service.drawingSurface.shapes.last().path.isEmpty)
    }
}
