/*
 * Turns touches into shapes on the overlay surface. onTouchEvent dispatches by currentMode: move
 * gestures select and drag a shape, and text taps go to onTextRequest. Comet laser strokes go to a
 * short-lived point list, and every other tool builds pending, which joins shapes on ACTION_UP.
 * After each change, refresh repaints the cache bitmap and invalidate makes onDraw copy it and
 * draw the comet trail on top. Plain laser strokes are removed after laserDurationMs by a 400 ms
 * alpha fade.
 */
package app.overlay

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

/**
 * The overlay's drawing surface. Finished shapes are kept in [shapes] and drawn into a cached
 * bitmap; the shape being drawn is [pending]. Each shape is drawn with its own paint, scale and
 * rotation about its centre, the frame that DrawShape.hitTest uses.
 */
class DrawView(context: Context) : View(context) {

    /**
     * Drawn in list order, so later shapes cover earlier ones; moveTouch picks the last hit, which
     * is the topmost.
     */
    @JvmField val shapes = ArrayList<DrawShape>()
    /**
     * Set by moveTouch on each ACTION_DOWN and null when no shape is hit; only this shape moves.
     */
    @JvmField var selectedShape: DrawShape? = null
    var currentMode: Tool = Tool.BRUSH
    /**
     * newPaint reads this when a shape starts, so a change affects only later shapes.
     */
    var currentColor: Int = Color.parseColor("#F44336")
    var strokeWidth: Float = 8f
    /** How long a laser stroke stays before it fades, unless [cometMode] is on: the saved duration, read when drawn. */
    val laserDurationMs: Long get() = context.getSharedPreferences("DrawSettings", 0).getInt("laser_duration_seconds", 3) * 1000L
    /** Comet mode: the laser trail fades behind the finger instead of staying. */
    var cometMode = false
    /** Called with the tap's x and y when the text tool taps the surface. */
    var onTextRequest: ((Any?, Any?) -> Any?)? = null

    /**
     * The shape under the finger between ACTION_DOWN and ACTION_UP; refresh draws it after shapes,
     * so it stays on top.
     */
    private var pending: DrawShape? = null
    /**
     * Rebuilt by onSizeChanged, so it is null until the view has a size, and refresh(null) draws
     * nothing before then.
     */
    private var cache: Bitmap? = null
    private var cacheCanvas: Canvas? = null
    /**
     * Previous touch point for moveTouch, updated after every event, so each ACTION_MOVE gets the
     * delta since the last event.
     */
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Text-tool down point; a tap counts only if the finger lifts within 30 px of it.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Each entry holds x, y and uptime in milliseconds, all as floats.
     */
    private val cometPoints = ArrayList<FloatArray>()
    private val cometPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val scaleDetector = ScaleGestureDetector(context, ScaleListener(this))

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (w > 0 && h > 0) {
            // A new size replaces the bitmap, and refresh(null) redraws every shape into it; a
            // zero width or height is skipped, so createBitmap never gets one.
            cache = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            cacheCanvas = Canvas(cache!!)
            refresh(null)
        }
    }

    /** Draws every shape into [target], or, when it is null, redraws the cached bitmap. */
    fun refresh(target: Canvas?) {
        val canvas = target ?: cacheCanvas ?: return
        // The cache is cleared first so moved or faded shapes leave no old pixels; eraser strokes
        // then clear only shapes that come before them in the list.
        if (target == null) cache?.eraseColor(Color.TRANSPARENT)
        for (shape in shapes) drawShape(canvas, shape)
        pending?.let { drawShape(canvas, it) }
    }

    override fun onDraw(canvas: Canvas) {
        cache?.let { canvas.drawBitmap(it, 0f, 0f, null) }
        drawComet(canvas)
    }

    private fun drawShape(canvas: Canvas, shape: DrawShape) {
        val cx = shape.centerX
        val cy = shape.centerY
        canvas.save()
        // Rotation and scale act about the shape's centre through the canvas, so the stored
        // coordinates stay untransformed.
        canvas.rotate(shape.rotation, cx, cy)
        canvas.scale(shape.scale, shape.scale, cx, cy)
        val paint = shape.paint
        when (shape.type) {
            Tool.BRUSH, Tool.ERASER, Tool.LASER -> canvas.drawPath(shape.path, paint)
            Tool.RECT -> canvas.drawRect(minOf(shape.startX, shape.endX), minOf(shape.startY, shape.endY),
                maxOf(shape.startX, shape.endX), maxOf(shape.startY, shape.endY), paint)
            // The centre is the start point and the radius is the drag length: a drag from (0,0)
            // to (30,40) gives radius 50.
            Tool.CIRCLE -> canvas.drawCircle(shape.startX, shape.startY,
                hypot(shape.endX - shape.startX, shape.endY - shape.startY), paint)
            Tool.ARROW -> {
                canvas.drawLine(shape.startX, shape.startY, shape.endX, shape.endY, paint)
                val angle = atan2(shape.endY - shape.startY, shape.endX - shape.startX)
                // The head grows with stroke width: width 8 gives 30 + 16 = 46 px.
                val head = 30f + paint.strokeWidth * 2
                for (side in floatArrayOf(-0.5f, 0.5f)) {
                    // Adding pi points back along the shaft, and the offsets of -0.5 and +0.5 rad
                    // give the two barbs.
                    val a = angle + Math.PI.toFloat() + side
                    canvas.drawLine(shape.endX, shape.endY, shape.endX + head * cos(a), shape.endY + head * sin(a), paint)
                }
            }
            Tool.TEXT -> canvas.drawText(shape.text, shape.startX, shape.startY, paint)
            else -> {}
        }
        canvas.restore()
    }

    private fun newPaint(tool: Tool): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = currentColor
        strokeWidth = this@DrawView.strokeWidth
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        when (tool) {
            Tool.ERASER -> {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
                // CLEAR punches transparent pixels into the cache at four times the width: width 8
                // clears 32 px.
                strokeWidth = this@DrawView.strokeWidth * 4
            }
            Tool.TEXT -> {
                style = Paint.Style.FILL
                // Text is filled rather than stroked; width 8 gives a text size of 56.
                textSize = 40f + this@DrawView.strokeWidth * 2
            }
            else -> {}
        }
    }

    /** Places [text] with its baseline starting at (x, y). */
    fun addText(text: String, x: Float, y: Float) {
        // Start and end both hold the tap point, which drawShape uses as the baseline origin.
        shapes.add(DrawShape(Tool.TEXT, Path(), newPaint(Tool.TEXT), x, y, x, y, text, 0))
        refresh(null)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        when (currentMode) {
            Tool.MOVE -> return moveTouch(event, x, y)
            Tool.TEXT -> {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) { downX = x; downY = y }
                // A move of 30 px or more between down and up is not treated as a tap.
                if (event.actionMasked == MotionEvent.ACTION_UP && hypot(x - downX, y - downY) < 30f) {
                    onTextRequest?.invoke(x, y)
                }
                return true
            }
            // Without comet mode, a laser stroke falls through and is built like a brush stroke.
            Tool.LASER -> if (cometMode) return cometTouch(event, x, y)
            // Returning false leaves the gesture unclaimed by this view.
            Tool.NONE -> return false
            else -> {}
        }
        val tool = currentMode
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val path = Path().apply { moveTo(x, y) }
                // Start and end both begin at the down point; shape tools move only the end point
                // afterwards.
                pending = DrawShape(tool, path, newPaint(tool), x, y, x, y, "", 0)
            }
            MotionEvent.ACTION_MOVE -> pending?.let {
                if (tool == Tool.BRUSH || tool == Tool.ERASER || tool == Tool.LASER) it.path.lineTo(x, y)
                it.endX = x
                it.endY = y
            }
            MotionEvent.ACTION_UP -> pending?.let {
                if (tool == Tool.BRUSH || tool == Tool.ERASER || tool == Tool.LASER) it.path.lineTo(x, y)
                it.endX = x
                it.endY = y
                // pending is cleared before the shape joins shapes, so refresh does not draw it
                // twice.
                pending = null
                shapes.add(it)
                // The stroke stays for laserDurationMs (3 s with the default setting), then
                // fadeOut removes it.
                if (tool == Tool.LASER) postDelayed({ fadeOut(it) }, laserDurationMs)
            }
            // A cancelled gesture discards its shape.
            MotionEvent.ACTION_CANCEL -> pending = null
        }
        refresh(null)
        invalidate()
        return true
    }

    /** Fades a laser stroke out through PaintAlphaListener, then removes it. */
    private fun fadeOut(shape: DrawShape) {
        // Animates the shape's own paint alpha from its current value to 0 over 400 ms; the end
        // listener then drops the shape.
        val animator = ValueAnimator.ofInt(shape.paint.alpha, 0)
        animator.duration = 400L
        animator.addUpdateListener(PaintAlphaListener(shape, this))
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                shapes.remove(shape)
                refresh(null)
                invalidate()
            }
        })
        animator.start()
    }

    private fun moveTouch(event: MotionEvent, x: Float, y: Float): Boolean {
        // The detector sees every event so it can track pinches; a drag moves the shape only with
        // one pointer and no scale gesture in progress.
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> selectedShape = shapes.lastOrNull { it.hitTest(x, y) }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                selectedShape?.translate(x - lastX, y - lastY)
            }
        }
        // Also updated on ACTION_DOWN, so the first move's delta is measured from the down point.
        lastX = x
        lastY = y
        refresh(null)
        invalidate()
        return true
    }

    private fun cometTouch(event: MotionEvent, x: Float, y: Float): Boolean {
        // Each new gesture starts a fresh trail.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) cometPoints.clear()
        cometPoints.add(floatArrayOf(x, y, SystemClock.uptimeMillis().toFloat()))
        invalidate()
        return true
    }

    /** The comet trail: each segment fades out over COMET_MS after it was drawn. */
    private fun drawComet(canvas: Canvas) {
        val now = SystemClock.uptimeMillis().toFloat()
        // Points older than COMET_MS are dropped before drawing.
        cometPoints.removeAll { now - it[2] > COMET_MS }
        cometPaint.color = currentColor
        for (i in 1 until cometPoints.size) {
            val a = cometPoints[i - 1]
            val b = cometPoints[i]
            // life falls from 1 for a new point to 0 at COMET_MS: a point 250 ms old gives alpha
            // 127 and 65% of strokeWidth.
            val life = 1f - (now - b[2]) / COMET_MS
            cometPaint.alpha = (255 * life).toInt().coerceIn(0, 255)
            cometPaint.strokeWidth = strokeWidth * (0.3f + 0.7f * life)
            canvas.drawLine(a[0], a[1], b[0], b[1], cometPaint)
        }
        // Keeps redrawing every frame while any point remains, so the trail fades out with no
        // further touches.
        if (cometPoints.isNotEmpty()) postInvalidateOnAnimation()
    }

    private companion object {
        const val COMET_MS = 500f
    }
}
