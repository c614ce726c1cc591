package xyz.lannelix.drawix.pro

import android.accessibilityservice.AccessibilityService
import android.app.Activity
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import app.overlay.FloatingDrawTask
import app.overlay.ScreenshotCallback
import app.overlay.ServiceErrorHandler
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotTest : AppTestBase() {

    @Test
    fun accessibilityEngineSavesAndConfirms() {
        val service = openOverlay()
        val accessibility = connectAccessibility()
        service.panelBinding.screenshotButton.performClick()
        assertEquals(View.INVISIBLE, service.panelWrapper.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Robolectric's own screenshot buffer cannot be wrapped, so its error path shows.
        assertEquals("usage flags must contain USAGE_GPU_SAMPLED_IMAGE.", lastToast())
        assertEquals(View.VISIBLE, service.panelWrapper.visibility)

        // A buffer that can be wrapped goes through the callback that the engine hands over.
        service.setOverlayVisible(false)
        val buffer = HardwareBuffer.create(8, 8, HardwareBuffer.RGBA_8888, 1,
            HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE or HardwareBuffer.USAGE_CPU_READ_OFTEN)
        val result = AccessibilityService.ScreenshotResult::class.java.getDeclaredConstructor(HardwareBuffer::class.java, ColorSpace::class.java, Long::class.javaPrimitiveType)
            .apply { isAccessible = true }.newInstance(buffer, ColorSpace.get(ColorSpace.Named.SRGB), 0L) as AccessibilityService.ScreenshotResult
        ScreenshotCallback(accessibility, FloatingDrawTask(3, service), ServiceErrorHandler(service)).onSuccess(result)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Robolectric wraps no hardware buffer into a bitmap: the callback reports that.
        assertEquals(accessibility.localContext.getString(2131755098), lastToast())

        // The callback's success tail: the saved file, then FloatingDrawTask's post of ServiceTask 8.
        service.setOverlayVisible(false)
        ScreenshotAccessibilityService.saveScreenshot(accessibility, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
        FloatingDrawTask(3, service).invoke()
        assertEquals(View.INVISIBLE, service.panelWrapper.visibility)
        idle()
        assertEquals(View.VISIBLE, service.panelWrapper.visibility)
        assertEquals(app.getString(R.string.screenshot_saved), lastToast())
        assertEquals(1, ScreenshotAccessibilityService.screenshotDir(app).listFiles()!!.size)
    }

    @Test
    fun accessibilityFailureReportsItsCode() {
        val service = openOverlay()
        val accessibility = connectAccessibility()
        shadowOf(accessibility).setTakeScreenshotErrorCode(3)
        service.panelBinding.screenshotButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(accessibility.localContext.getString(2131755101, 3), lastToast())
        assertEquals(View.VISIBLE, service.panelWrapper.visibility)
    }

    @Test
    fun withoutAccessibilityScreenCaptureAsksConsent() {
        val service = openOverlay()
        service.panelBinding.screenshotButton.performClick()
        val consent = shadowOf(app).nextStartedActivity
        assertEquals(ScreenCaptureActivity::class.java.name, consent.component?.className)
        val activity = Robolectric.buildActivity(ScreenCaptureActivity::class.java, consent).setup().get()
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1001, asked.requestCode)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        val capture = shadowOf(app).nextStartedService
        assertEquals(FloatingDrawService.ACTION_START_CAPTURE, capture.action)
        assertEquals(Activity.RESULT_CANCELED, capture.getIntExtra("RESULT_CODE", 0))
        service.onStartCommand(capture, 0, 2)
        idle()
        assertEquals(app.getString(2131755102), lastToast())
    }

    @Test
    fun remoteEngineRefusesAndShellEngineReportsFailure() {
        prefs.edit().putInt("core_engine_type", 1).commit()
        val service = openOverlay()
        service.panelBinding.screenshotButton.performClick()
        settle()
        assertEquals("The remote engine service is not available", lastToast())
        prefs.edit().putInt("core_engine_type", 2).commit()
        service.panelBinding.screenshotButton.performClick()
        settle()
        assertEquals(app.getString(2131755102), lastToast())
        assertTrue(ScreenshotAccessibilityService.screenshotDir(app).listFiles()!!.all { it.length() == 0L })
    }

    @Test
    fun savesPngOrJpgByTheSetting() {
        val bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        val jpg = ScreenshotAccessibilityService.saveScreenshot(app, bitmap)
        assertEquals("jpg", jpg.extension)
        prefs.edit().putBoolean("save_as_png", true).commit()
        val png = ScreenshotAccessibilityService.saveScreenshot(app, bitmap)
        assertEquals("png", png.extension)
        assertEquals(ScreenshotAccessibilityService.screenshotDir(app), png.parentFile)
        assertEquals(0xD8.toByte(), jpg.readBytes()[1])
        assertTrue(png.readBytes().copyOfRange(1, 4).contentEquals("PNG".toByteArray()))
    }
}
