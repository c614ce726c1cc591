/*
 * Runs the drawing overlay as a started service. onCreate reads settings, builds a localized
 * context and adds four overlay windows: the drawing surface, the panel, the colour-wheel popup
 * and the launcher button. It then wires the panel's controls to listeners that share selection
 * state through Ref holders. Tapping the button expands the panel and makes the surface touchable,
 * and finishCollapse brings the button back. A screenshot hides the controls, captures with the
 * engine set in core_engine_type, saves the image and then invokes FloatingDrawTask kind 3.
 */
package xyz.lannelix.drawix.pro

import android.animation.ValueAnimator
import android.app.Activity
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PixelFormat
import android.hardware.display.DisplayManager
import android.media.ImageReader
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.Choreographer
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.app.NotificationCompat
import app.overlay.BaseActivity
import app.overlay.CircleOutlineProvider
import app.overlay.ColorButtonListener
import app.overlay.ColorPickHandler
import app.overlay.ColorWheelView
import app.overlay.DragTouchListener
import app.overlay.DrawView
import app.overlay.FloatingDrawTask
import app.overlay.FloatingPanelFactory
import app.overlay.GalleryClickListener
import app.overlay.PanelYUpdater
import app.overlay.ScaleRunnable
import app.overlay.ScaledFrameLayout
import app.overlay.ScreenshotCallback
import app.overlay.ServiceClickListener
import app.overlay.ServiceErrorHandler
import app.overlay.ToastErrorRunnable
import app.overlay.Tool
import app.overlay.ToolClickListener
import app.overlay.ViewLayoutUpdater
import app.overlay.ViewRunnable
import app.panel.TextInputBinding
import databinding.FloatingPanelBinding
import engine.LicenseGate
import kotlin.jvm.internal.Ref
import platform.OsCompat
import shell.RootShell
import java.io.File

/**
 * The floating overlay: a button that opens the drawing panel, the panel itself, the full-screen
 * drawing surface and the colour-wheel popup, each its own window.
 */
class FloatingDrawService : Service() {
    lateinit var windowManager: WindowManager
    lateinit var prefs: SharedPreferences
    lateinit var locContext: Context
    /**
     * Picked by API level at construction; windowParams passes it to every window this service
     * adds.
     */
    @JvmField var overlayType = if (Build.VERSION.SDK_INT >= 26) 2038 else 2002
    /**
     * Filled by updateScreenSize, which onCreate calls before addWindows places windows from these
     * values.
     */
    @JvmField var screenWidth = 0
    @JvmField var screenHeight = 0
    lateinit var buttonWrapper: ScaledFrameLayout
    lateinit var buttonParams: WindowManager.LayoutParams
    lateinit var panelWrapper: ScaledFrameLayout
    lateinit var panelParams: WindowManager.LayoutParams
    lateinit var panelBinding: FloatingPanelBinding
    lateinit var drawingSurface: DrawView
    lateinit var drawParams: WindowManager.LayoutParams
    /** The surface's flags while it takes touches; collapsing adds FLAG_NOT_TOUCHABLE. */
    @JvmField var drawFlags = 0
    lateinit var colorPopupWrapper: FrameLayout
    lateinit var colorPopupParams: WindowManager.LayoutParams
    @JvmField var textInputBinding: TextInputBinding? = null
    /** Where the panel's top sits when it collapses into the button. */
    @JvmField var collapsedPanelY = 0
    @JvmField var expandedPanelY = 0
    @JvmField var panelExpanded = false
    /**
     * Views waiting for ViewLayoutUpdater; the set drops repeat requests for a view within one
     * frame and keeps their order.
     */
    @JvmField val pendingLayoutViews = LinkedHashSet<View>()
    /**
     * True once a frame callback is posted, so further calls before that callback do not post
     * another.
     */
    @JvmField var layoutUpdatePending = false
    @JvmField var laserCometMode = false
    /** The drawing colour of new shapes. */
    @JvmField val drawColor = Ref.IntRef()
    /**
     * Every window added through addWindow; onDestroy removes them all, and the text window is
     * handled separately by dismissTextInput.
     */
    private val windows = ArrayList<View>()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        // instance and isRunning are set here and cleared in onDestroy.
        instance = this
        isRunning = true
        prefs = getSharedPreferences("DrawSettings", 0)
        // Overlay strings come from this context rather than the service's own resources, so they
        // follow app_language.
        locContext = BaseActivity.localize(this)
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        // Must run before addWindows, which places the button and the expanded panel from the
        // screen size.
        updateScreenSize()
        try {
            addWindows()
        } catch (e: Exception) {
            // A failure while adding windows is reported through ToastErrorRunnable; windows added
            // before it stay in windows, so onDestroy still removes them.
            ToastErrorRunnable(this, e, 0).run()
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Only this action carries work: the capture consent result, read from the RESULT_CODE and
        // DATA extras.
        if (intent?.action == ACTION_START_CAPTURE) {
            @Suppress("DEPRECATION")
            startCapture(intent.getIntExtra("RESULT_CODE", 0), intent.getParcelableExtra("DATA"))
        }
        // Not sticky, so the system does not restart the service with a null intent after killing
        // it.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        dismissTextInput()
        // dismissTextInput runs first because the text window is not in windows.
        for (view in windows) windowManager.removeView(view)
        windows.clear()
        instance = null
        isRunning = false
        super.onDestroy()
    }

    /**
     * Gives every overlay window the same type, translucent pixel format, gravity and cutout
     * setting.
     */
    private fun windowParams(width: Int, height: Int, flags: Int) =
        WindowManager.LayoutParams(width, height, overlayType, flags, PixelFormat.TRANSLUCENT).apply {
            gravity = 8388659
            configureParams(this)
        }

    private fun addWindow(view: View, params: WindowManager.LayoutParams) {
        windowManager.addView(view, params)
        windows.add(view)
    }

    private fun addWindows() {
        // All overlay views are built from this themed, localized context.
        val themed = ContextThemeWrapper(locContext, R.style.Theme_DrubixFlow_Floating)
        drawingSurface = DrawView(themed)
        // Text-tool taps on the surface go to FloatingPanelFactory with the tap point.
        drawingSurface.onTextRequest = FloatingPanelFactory(this)
        drawFlags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        // The surface fills the screen and starts with one flag beyond drawFlags. expandPanel sets
        // the flags back to drawFlags alone, so per the drawFlags note the surface takes no
        // touches until the panel opens.
        drawParams = windowParams(-1, -1, drawFlags or 0x10)
        addWindow(drawingSurface, drawParams)

        panelBinding = FloatingPanelBinding.inflate(LayoutInflater.from(themed))
        panelWrapper = ScaledFrameLayout(themed, panelBinding.root, true)
        // The panel starts hidden; only the button shows until expandPanel.
        panelWrapper.visibility = View.GONE
        panelParams = windowParams(-2, -2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // The first expanded position is a fifth of the way down: a height of 2000 puts the
        // panel's top at y 400.
        expandedPanelY = screenHeight / 5
        addWindow(panelWrapper, panelParams)

        val wheel = ColorWheelView(themed)
        colorPopupWrapper = FrameLayout(themed)
        // The wheel is a fixed 600 px square.
        colorPopupWrapper.addView(wheel, FrameLayout.LayoutParams(WHEEL_SIZE, WHEEL_SIZE))
        colorPopupWrapper.visibility = View.GONE
        colorPopupParams = windowParams(-2, -2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        addWindow(colorPopupWrapper, colorPopupParams)

        val button = ImageView(themed)
        button.setImageResource(R.drawable.ic_palette)
        button.contentDescription = locContext.getString(R.string.overlay_open)
        button.outlineProvider = CircleOutlineProvider()
        button.clipToOutline = true
        button.layoutParams = FrameLayout.LayoutParams(BUTTON_SIZE, BUTTON_SIZE)
        button.setOnClickListener { animatePress(it); expandPanel() }
        buttonWrapper = ScaledFrameLayout(themed, button, false)
        buttonParams = windowParams(-2, -2, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        // A 24 px margin past the button's 150 px: a width of 1080 gives x 906; y sits a third of
        // the way down.
        buttonParams.x = screenWidth - BUTTON_SIZE - 24
        buttonParams.y = screenHeight / 3
        addWindow(buttonWrapper, buttonParams)

        // Wiring comes after every window exists, because the initial selections write to
        // drawingSurface and panelBinding.
        bindPanel(wheel)
        buttonWrapper.alpha = prefs.getFloat("btn_alpha_value", 1.0f)
        // Each saved scale is posted to its wrapper, so it runs on a later pass of the main loop
        // rather than during window setup.
        buttonWrapper.post(ScaleRunnable(this, prefs.getFloat("button_scale", 1.0f), 0))
        panelWrapper.post(ScaleRunnable(this, prefs.getFloat("panel_scale", 1.0f), 1))
        // Applies the saved laser comet mode to the surface.
        reloadPreferences()
    }

    private fun bindPanel(wheel: ColorWheelView) {
        val b = panelBinding
        // The drag listener gets fresh holders that only it uses, as its own mutable state.
        b.dragHandle.setOnTouchListener(DragTouchListener(this, Ref.IntRef(), Ref.IntRef(), Ref.FloatRef(), Ref.FloatRef()))
        b.collapseButton.setOnClickListener { FloatingDrawTask(1, this).invoke() }
        // toolState and toolIndex are shared by every tool listener and by selectTool, so each
        // click replaces the previous selection.
        val toolState = Ref.ObjectRef<Tool>()
        val toolIndex = Ref.IntRef()
        b.tools.forEachIndexed { kind, view -> view.setOnClickListener(ToolClickListener(this, toolState, b.tools, toolIndex, ACCENT, kind)) }
        // Starts on the brush, b.tools[1]; an idle tint of -1 makes the other buttons white.
        selectTool(this, toolState, b.tools, toolIndex, ACCENT, -1, b.tools[1], Tool.BRUSH)

        val colorView = Ref.ObjectRef<View?>()
        b.colors.forEachIndexed { index, view -> view.setOnClickListener(ColorButtonListener(drawColor, this, colorView, index)) }
        // Preset 0 and red start chosen, matching DrawView's default colour.
        applyColor(drawColor, this, colorView, b.colors[0], Color.parseColor("#F44336"))
        // The wheel shares drawColor and colorView with the presets, so a wheel pick and a preset
        // pick update the same state.
        wheel.onColorSelected = ColorPickHandler(Ref.IntRef(), drawColor, colorView, this)
        b.colorPreview.setOnClickListener { animatePress(it); toggleColorPopup() }

        val strokeIndex = Ref.IntRef()
        val strokeView = Ref.ObjectRef<View?>()
        b.strokes.forEachIndexed { index, view ->
            view.setOnClickListener(ServiceClickListener(Ref.IntRef().apply { element = index }, strokeIndex, strokeView, this))
        }
        // Starts on the middle width, 8.
        handleItemClick(strokeIndex, this, strokeView, b.strokes[1], 1)

        b.cometButton.setOnClickListener(GalleryClickListener(this, prefs, 3))
        b.screenshotButton.setOnClickListener { animatePress(it); takeScreenshot() }
    }

    /** Hides the button and opens the panel where it stood before; the surface takes touches. */
    fun expandPanel() {
        closeMenus()
        panelExpanded = true
        // The animation starts from the button's y, so the panel slides from where the button
        // stood.
        collapsedPanelY = buttonParams.y
        buttonWrapper.visibility = View.GONE
        panelWrapper.visibility = View.VISIBLE
        // Stops any animation still running on the panel's content and restores full scale and
        // alpha before it shows.
        panelWrapper.childView.animate().cancel()
        panelWrapper.childView.apply { scaleX = panelWrapper.targetScale; scaleY = panelWrapper.targetScale; alpha = 1f }
        val animator = ValueAnimator.ofInt(collapsedPanelY, expandedPanelY)
        animator.duration = 300L
        // Each animated y from collapsedPanelY to expandedPanelY over 300 ms goes to
        // PanelYUpdater.
        animator.addUpdateListener(PanelYUpdater(1, this))
        animator.start()
        // Restoring drawFlags drops the surface's extra starting flag so it takes touches;
        // updateViewLayout pushes the change.
        drawParams.flags = drawFlags
        updateViewLayout(drawingSurface)
    }

    /** The end of FloatingDrawTask's collapse: the panel is gone and the button is back. */
    fun finishCollapse() {
        panelExpanded = false
        panelWrapper.visibility = View.GONE
        buttonWrapper.visibility = View.VISIBLE
        // Pushes the panel window's current params after it is hidden.
        updateViewLayout(panelWrapper)
    }

    /** Stops the panel's running animations and keeps its place for the next expand. */
    fun resetPanel() {
        panelWrapper.childView.animate().cancel()
        // The next expandPanel animates back to the panel's current y instead of the first
        // position.
        expandedPanelY = panelParams.y
    }

    /** Hides or shows the floating controls (button or panel), e.g. around a screenshot. */
    fun setOverlayVisible(visible: Boolean) {
        // Only the control now in use changes; INVISIBLE keeps it laid out, so showing it again
        // does not move it.
        val view = if (panelExpanded) panelWrapper else buttonWrapper
        view.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun toggleColorPopup() {
        if (colorPopupWrapper.visibility == View.VISIBLE) {
            closeMenus()
            return
        }
        // The popup opens right under the panel: panel y 400 and height 500 put it at y 900.
        colorPopupParams.x = panelParams.x
        colorPopupParams.y = panelParams.y + panelWrapper.height
        colorPopupWrapper.visibility = View.VISIBLE
        updateViewLayout(colorPopupWrapper)
    }

    fun closeMenus() {
        colorPopupWrapper.visibility = View.GONE
    }

    fun dismissTextInput() {
        val binding = textInputBinding ?: return
        // Cleared before removal, so a repeated call returns at once.
        textInputBinding = null
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.input.windowToken, 0)
        // Removing a view that is not attached would throw, so it is checked first.
        if (binding.root.isAttachedToWindow) windowManager.removeView(binding.root)
    }

    fun onPanelTouchDown() = closeMenus()

    fun onPanelDragStart() = dismissTextInput()

    fun updateScreenSize() {
        if (Build.VERSION.SDK_INT >= 30) {
            val bounds = windowManager.currentWindowMetrics.bounds
            screenWidth = bounds.width()
            screenHeight = bounds.height()
        } else {
            screenWidth = resources.displayMetrics.widthPixels
            screenHeight = resources.displayMetrics.heightPixels
        }
    }

    fun setButtonScale(scale: Float) {
        buttonWrapper.setTargetScale(scale)
        // Goes through the frame queue, so several scale changes in one frame cause one window
        // update.
        scheduleLayoutUpdate(buttonWrapper)
    }

    fun setPanelScale(scale: Float) {
        panelWrapper.setTargetScale(scale)
        scheduleLayoutUpdate(panelWrapper)
    }

    /** Queues a window layout update; ViewLayoutUpdater applies the queue once on the next frame. */
    fun scheduleLayoutUpdate(view: View) {
        pendingLayoutViews.add(view)
        if (!layoutUpdatePending) {
            layoutUpdatePending = true
            // A single frame callback handles every view queued before it runs.
            Choreographer.getInstance().postFrameCallback(ViewLayoutUpdater(this))
        }
    }

    /** Pushes a window's changed params to the window manager now. */
    fun updateViewLayout(view: View) {
        // Skips unattached views, where updateViewLayout would throw.
        if (view.isAttachedToWindow) windowManager.updateViewLayout(view, view.layoutParams)
    }

    fun reloadPreferences() {
        laserCometMode = prefs.getBoolean("laser_comet_mode", false)
        // Pushes the comet setting to the surface at once.
        applyLaserMode()
    }

    fun applyLaserMode() {
        drawingSurface.cometMode = laserCometMode
    }

    /** Vibrates for [ms] while haptics are on. */
    fun vibrate(ms: Long) {
        if (prefs.getBoolean("haptic_enabled", true)) {
            (FloatingDrawTask(0, this).invoke() as Vibrator).vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    fun shutdown() = stopSelf()

    /** Takes a screenshot with the saved core_engine_type; the floating controls are hidden meanwhile. */
    fun takeScreenshot() {
        // Menus and the text window close and the controls hide before capture, so they stay out
        // of the image.
        closeMenus()
        dismissTextInput()
        setOverlayVisible(false)
        val onError = ServiceErrorHandler(this)
        val failed = locContext.getString(R.string.screenshot_error_generic)
        when (prefs.getInt("core_engine_type", 0)) {
            0 -> {
                val accessibility = ScreenshotAccessibilityService.instance
                // Engine 0 uses the accessibility screenshot on API 30 and up while that service
                // is running; otherwise ScreenCaptureActivity asks for MediaProjection consent,
                // and its result comes back as ACTION_START_CAPTURE.
                if (accessibility != null && Build.VERSION.SDK_INT >= 30) {
                    accessibility.takeScreenshot(0, mainExecutor, ScreenshotCallback(accessibility, FloatingDrawTask(3, this), onError))
                } else {
                    // A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
                    startActivity(Intent(this, ScreenCaptureActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            // Shell engines run on a new thread because the call blocks until screencap exits.
            1 -> Thread { shellCapture(onError, failed) { LicenseGate.newProcess(arrayOf("sh", "-c", "screencap -p $it")).waitFor() } }.start()
            else -> Thread { shellCapture(onError, failed) { RootShell.exec("screencap -p '$it'").code } }.start()
        }
    }

    /**
     * Engines 1 to 3: [capture] runs screencap into a temporary PNG at the path it is given and
     * returns its exit code; the image is then saved as PNG or JPG like engine 0's.
     */
    private fun shellCapture(onError: ServiceErrorHandler, failed: String, capture: (String) -> Int) {
        // One fixed temp file per capture, deleted in finally whatever the outcome.
        val temp = File(cacheDir, "screencap.png")
        try {
            // A nonzero exit code and an undecodable file both end in the generic error.
            val image = if (capture(temp.absolutePath) == 0) BitmapFactory.decodeFile(temp.absolutePath) else null
            if (image == null) {
                onError.invoke(failed)
                return
            }
            ScreenshotAccessibilityService.saveScreenshot(this, image)
            FloatingDrawTask(3, this).invoke()
        } catch (e: Exception) {
            // An exception's own message is shown when it has one, otherwise the generic text.
            onError.invoke(e.message ?: failed)
        } finally {
            temp.delete()
        }
    }

    /** Captures one frame through MediaProjection after ScreenCaptureActivity's consent. */
    private fun startCapture(resultCode: Int, data: Intent?) {
        // A refused consent or missing data reports the generic error and captures nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            ServiceErrorHandler(this).invoke(locContext.getString(R.string.screenshot_error_generic))
            return
        }
        try {
            // From API 29 a MediaProjection needs a foreground service of the media projection
            // type, so the channel and notification are set up first.
            if (Build.VERSION.SDK_INT >= 29) {
                val channel = OsCompat.createChannel(locContext.getString(R.string.channel_retention_name))
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
                val notification = NotificationCompat.Builder(this, OsCompat.CHANNEL_ID).setSmallIcon(R.drawable.ic_palette)
                    .setContentTitle(locContext.getString(R.string.capture_notif_title)).build()
                startForeground(103, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
            }
            val manager = getSystemService(MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val projection = manager.getMediaProjection(resultCode, data)
            val handler = Handler(Looper.getMainLooper())
            // A callback is registered before the virtual display is created, which newer Android
            // versions require.
            projection.registerCallback(object : MediaProjection.Callback() {}, handler)
            // Screen-sized RGBA_8888 frames, two buffers deep.
            val reader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 2)
            val display = projection.createVirtualDisplay("DrawixCapture", screenWidth, screenHeight,
                resources.displayMetrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, reader.surface, null, null)
            reader.setOnImageAvailableListener({ r ->
                val image = r.acquireLatestImage() ?: return@setOnImageAvailableListener
                val plane = image.planes[0]
                // Rows may be padded: a rowStride of 4352 bytes at pixelStride 4 gives 1088 pixels
                // on a 1080-wide screen, so the bitmap takes that width and is cropped below.
                val rowWidth = plane.rowStride / plane.pixelStride
                val frame = Bitmap.createBitmap(rowWidth, screenHeight, Bitmap.Config.ARGB_8888)
                frame.copyPixelsFromBuffer(plane.buffer)
                image.close()
                // Display, projection and reader are released after the first frame, so one
                // consent yields one screenshot.
                display.release()
                projection.stop()
                r.close()
                stopForeground(STOP_FOREGROUND_REMOVE)
                // Crops the padded frame back to screenWidth before saving.
                ScreenshotAccessibilityService.saveScreenshot(this, Bitmap.createBitmap(frame, 0, 0, screenWidth, screenHeight))
                FloatingDrawTask(3, this).invoke()
            }, handler)
        } catch (e: Exception) {
            // Setup failures go to ToastErrorRunnable with kind 1.
            ToastErrorRunnable(this, e, 1).run()
        }
    }

    companion object {
        const val ACTION_START_CAPTURE = "ACTION_START_CAPTURE"
        private const val BUTTON_SIZE = 150
        private const val WHEEL_SIZE = 600
        /**
         * Tint for the chosen tool and stroke buttons.
         */
        private val ACCENT = Color.parseColor("#299E94")
        /** Stroke widths of new shapes, by stroke button. */
        private val STROKE_WIDTHS = floatArrayOf(4f, 8f, 16f)

        @JvmField var instance: FloatingDrawService? = null
        /**
         * Set in onCreate and cleared in onDestroy.
         */
        @JvmField var isRunning = false

        /** Lets overlay windows use the display cutout area. */
        @JvmStatic
        fun configureParams(params: WindowManager.LayoutParams) {
            if (Build.VERSION.SDK_INT >= 28) params.layoutInDisplayCutoutMode = 1
        }

        /** A short shrink and spring back. */
        @JvmStatic
        fun animatePress(view: View) {
            // Shrinks to 85% over 80 ms, then hands the view to ViewRunnable kind 0.
            view.animate().scaleX(0.85f).scaleY(0.85f).setDuration(80L).withEndAction(ViewRunnable(view, 0)).start()
        }

        /** Sets the surface's tool; the chosen button is tinted [activeTint], the others [idleTint]. */
        @JvmStatic
        fun selectTool(service: FloatingDrawService, toolState: Ref.ObjectRef<*>, toolViews: List<*>, selected: Ref.IntRef,
                       activeTint: Int, idleTint: Int, view: ImageView, tool: Tool) {
            @Suppress("UNCHECKED_CAST")
            (toolState as Ref.ObjectRef<Tool>).element = tool
            // indexOf gives -1 if view is not in toolViews.
            selected.element = toolViews.indexOf(view)
            // Every button is reset first and then only the chosen one is tinted, so the earlier
            // selection is cleared.
            for (other in toolViews) {
                (other as ImageView).setColorFilter(idleTint)
                other.background = null
            }
            view.setColorFilter(activeTint)
            view.setBackgroundResource(R.drawable.bg_tool_selected)
            // Choosing a tool also closes the colour popup.
            service.closeMenus()
            service.drawingSurface.currentMode = tool
        }

        /** Sets the colour of new shapes and the preview; [view] is the preset marked chosen, if any. */
        @JvmStatic
        fun applyColor(colorRef: Ref.IntRef, service: FloatingDrawService, viewRef: Ref.ObjectRef<*>, view: View?, color: Int) {
            colorRef.element = color
            service.drawingSurface.currentColor = color
            service.panelBinding.colorPreview.backgroundTintList = ColorStateList.valueOf(color)
            for (preset in service.panelBinding.colors) {
                // Passing null marks no preset chosen and dims all of them to 0.6.
                preset.isSelected = preset == view
                preset.alpha = if (preset == view) 1f else 0.6f
            }
            @Suppress("UNCHECKED_CAST")
            (viewRef as Ref.ObjectRef<View?>).element = view
        }

        /** A stroke width button: sets the width of new shapes and marks the button. */
        @JvmStatic
        fun handleItemClick(selectedIndex: Ref.IntRef, service: FloatingDrawService, selectedView: Ref.ObjectRef<*>, view: View, index: Int) {
            selectedIndex.element = index
            // index must be 0 to 2; STROKE_WIDTHS has three entries, and any other index throws
            // ArrayIndexOutOfBoundsException.
            service.drawingSurface.strokeWidth = STROKE_WIDTHS[index]
            (selectedView.element as ImageView?)?.setColorFilter(-1)
            @Suppress("UNCHECKED_CAST")
            (selectedView as Ref.ObjectRef<View?>).element = view
            (view as ImageView).setColorFilter(ACCENT)
        }
    }
}
