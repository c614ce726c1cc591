/*
 * Runs one scripted pass through the app under Robolectric and saves what it shows as PNG files.
 * No activity or service starts by itself here. Each launch is read back from its shadow as a
 * recorded intent and then built by hand: SplashActivity's intent becomes MainActivity, and the
 * switch's intent becomes FloatingDrawService. writePng draws any list of views, each at its own
 * offset, onto one dark-grey bitmap.
 */
package xyz.lannelix.drawix.pro

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSettings
import java.io.File

/**
 * The README's start: launches SplashActivity as Robolectric hosts the app, follows it to
 * MainActivity, prints that screen's texts and writes target/main-screen.png. With
 * -Dstart.overlay=true it turns the overlay on from the switch and writes target/overlay.png;
 * -Dstart.draw=true then draws a stroke and a rectangle and writes target/drawing.png. It runs at
 * a phone's xxhdpi density, so that the controls' words read in the images.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+xxhdpi")
class AppStart {
    @Test
    fun start() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // The test WorkManager has to exist before SplashActivity is built, as in AppTestBase.
        // closeWorkDatabase at the end releases it.
        WorkManagerTestInitHelper.initializeTestWorkManager(app)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        println("== ${main.javaClass.simpleName}")
        printTexts(main.window.decorView)
        val decor = main.window.decorView
        writePng(listOf(decor to intArrayOf(0, 0)), decor.width, decor.height, "main-screen.png")
        if (System.getProperty("start.overlay") == "true") {
            // Overlay permission is granted first, so checking the switch sends the start intent
            // that nextStartedService reads.
            ShadowSettings.setCanDrawOverlays(true)
            main.binding.switchMain.isChecked = true
            val started = shadowOf(main).nextStartedService
            // create and then startCommand (flags 0, startId 1) run the service's lifecycle as the
            // system would. idle then runs what the service posted to the main thread.
            val service = Robolectric.buildService(FloatingDrawService::class.java, started).create().startCommand(0, 1).get()
            shadowOf(Looper.getMainLooper()).idle()
            println("== overlay running: ${FloatingDrawService.isRunning}; main screen says: ${main.binding.labelF.text}")
            // A click on the floating button's child opens the panel, as openOverlay also does.
            // One second of looper time lets the work it posts run.
            service.buttonWrapper.getChildAt(0).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            val windows = listOf(service.drawingSurface, service.panelWrapper, service.buttonWrapper)
            // Each window is drawn at its own WindowManager x and y, in list order, so the button
            // lands over the panel and both land over the surface.
            writePng(windows.map { it to intArrayOf((it.layoutParams as android.view.WindowManager.LayoutParams).x, (it.layoutParams as android.view.WindowManager.LayoutParams).y) },
                service.screenWidth, service.screenHeight, "overlay.png")
            if (System.getProperty("start.draw") == "true") draw(service)
        }
        WorkManagerTestInitHelper.closeWorkDatabase()
    }

    /** Draws a brush stroke and a rectangle with the panel's tools and writes the surface. */
    private fun draw(service: FloatingDrawService) {
        val surface = service.drawingSurface
        fun stroke(vararg points: Float) {
            val now = android.os.SystemClock.uptimeMillis()
            for (i in points.indices step 2) {
                // The when checks 0 first. For eight floats, i runs 0, 2, 4, 6 and gives DOWN,
                // MOVE, MOVE, UP. With only two floats, the lone event is a DOWN and no UP
                // follows.
                val action = when (i) { 0 -> 0; points.size - 2 -> 1; else -> 2 }
                surface.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, points[i], points[i + 1], 0))
            }
        }
        // tools[1] is the brush, tools[3] the rectangle, and colors[1] is #2196F3, as DrawingTest
        // asserts. The second stroke therefore ends as a blue rectangle from (80, 650) to (320,
        // 800).
        service.panelBinding.tools[1].performClick()
        stroke(60f, 500f, 120f, 560f, 200f, 520f, 300f, 600f)
        service.panelBinding.colors[1].performClick()
        service.panelBinding.tools[3].performClick()
        stroke(80f, 650f, 200f, 700f, 320f, 800f)
        println("== drew ${surface.shapes.map { it.type }}")
        writePng(listOf(surface to intArrayOf(0, 0)), surface.width, surface.height, "drawing.png")
    }

    private fun printTexts(view: View) {
        // Walks the tree depth first. Buttons and other TextView subclasses print too, but hidden
        // or empty ones do not.
        if (view is TextView && view.isShown && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }

    private fun writePng(views: List<Pair<View, IntArray>>, width: Int, height: Int, name: String) {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.DKGRAY)
        for ((view, at) in views) {
            if (view.visibility != View.VISIBLE) continue
            // A view with zero width was never laid out. It is measured at most at the bitmap's
            // size and laid out at its own origin before it is drawn.
            if (view.width == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            view.draw(canvas)
            canvas.restore()
        }
        val file = File("target", name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== wrote ${file.path}")
    }
}
