/*
 * Robolectric tests of the overlay's screenshot button across its capture engines, checked through
 * toasts, panel visibility and the files in screenshotDir. The accessibility engine hides the
 * panel while it captures and saves a jpg; its unreadable-buffer and error-code paths are tested
 * too. Without accessibility, ScreenCaptureActivity asks for consent and hands the result back to
 * the service as ACTION_START_CAPTURE. The "core_engine_type" preference selects the remote
 * engine, which refuses, or the shell engine, whose format follows "save_as_png". GpuBitmapShadow
 * lets a hardware buffer become a plain bitmap so that saving can finish.
 */
package xyz.lannelix.drawix.pro

import android.app.Activity
import android.graphics.ColorSpace
import android.hardware.HardwareBuffer
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowNativeBitmap
import java.io.File
import java.time.Duration

/**
 * Native graphics mode, so bitmap compression, decoding and the saved file bytes come from real
 * native code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScreenshotTest : AppTestBase() {

    @Test
    @Config(shadows = [GpuBitmapShadow::class])
    fun accessibilityEngineSavesAndConfirms() {
        val service = openOverlay()
        connectAccessibility()
        service.panelBinding.screenshotButton.performClick()
        // The panel is hidden at once and is shown again after the capture completes.
        assertEquals(View.INVISIBLE, service.panelWrapper.visibility)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(View.VISIBLE, service.panelWrapper.visibility)
        assertEquals(app.getString(R.string.screenshot_saved), lastToast())
        // Exactly one file is saved, and it is a jpg.
        assertEquals(listOf("jpg"), ScreenshotAccessibilityService.screenshotDir(app).listFiles()!!.map { it.extension })
    }

    @Test
    fun unreadableAccessibilityScreenshotReportsItsError() {
        val service = openOverlay()
        connectAccessibility()
        service.panelBinding.screenshotButton.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // Robolectric's own screenshot buffer cannot be wrapped into a bitmap.
        assertEquals("usage flags must contain USAGE_GPU_SAMPLED_IMAGE.", lastToast())
        // The panel is restored even when the capture fails.
        assertEquals(View.VISIBLE, service.panelWrapper.visibility)
    }

    @Test
    fun accessibilityFailureReportsItsCode() {
        val service = openOverlay()
        val accessibility = connectAccessibility()
        // Error code 3 is passed into the formatted message. The expected text is built from the
        // accessibility service's own localContext with the same argument.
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
        // Consent is requested with code 1001. A cancelled result is still forwarded to the
        // service, carrying that code in RESULT_CODE.
        assertEquals(1001, asked.requestCode)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        val capture = shadowOf(app).nextStartedService
        assertEquals(FloatingDrawService.ACTION_START_CAPTURE, capture.action)
        assertEquals(Activity.RESULT_CANCELED, capture.getIntExtra("RESULT_CODE", 0))
        // The test delivers the forwarded intent to the existing service itself, then idles so the
        // toast shows.
        service.onStartCommand(capture, 0, 2)
        idle()
        assertEquals(app.getString(2131755102), lastToast())
    }

    @Test
    fun captureFailureMessageKeepsItsSpace() {
        val service = openOverlay()
        // RESULT_OK with an empty Intent as DATA. The toast must keep the prefix, including its
        // trailing space, before the reason.
        val capture = Intent(FloatingDrawService.ACTION_START_CAPTURE).putExtra("RESULT_CODE", Activity.RESULT_OK).putExtra("DATA", Intent())
        service.onStartCommand(capture, 0, 2)
        assertTrue(lastToast()!!, lastToast()!!.startsWith("Screen capture failed: "))
    }

    @Test
    fun remoteEngineRefuses() {
        // Engine type 1 selects the remote engine.
        prefs.edit().putInt("core_engine_type", 1).commit()
        openOverlay().panelBinding.screenshotButton.performClick()
        settle()
        assertEquals("The remote engine service is not available", lastToast())
    }

    @Test
    fun shellEngineSavesPngOrJpgByTheSettingOrReportsFailure() {
        // Engine type 2 selects the shell engine. It saves jpg unless "save_as_png" is set.
        prefs.edit().putInt("core_engine_type", 2).commit()
        val service = openOverlay()
        val dir = ScreenshotAccessibilityService.screenshotDir(app)
        service.panelBinding.screenshotButton.performClick()
        settle()
        assertEquals(app.getString(R.string.screenshot_saved), lastToast())
        val jpg = dir.listFiles()!!.single()
        assertEquals("jpg", jpg.extension)
        // The file's content is checked as well as its name: the second byte must be 0xD8.
        assertEquals(0xD8.toByte(), jpg.readBytes()[1])

        prefs.edit().putBoolean("save_as_png", true).commit()
        service.panelBinding.screenshotButton.performClick()
        settle()
        val png = dir.listFiles()!!.single { it != jpg }
        assertEquals("png", png.extension)
        // The png is checked by decoding it, to a bitmap 4 pixels wide.
        assertEquals(4, BitmapFactory.decodeFile(png.path).width)

        // screencap cannot write where it is told to: the failure message, and nothing saved.
        File(app.cacheDir, "screencap.png").mkdirs()
        service.panelBinding.screenshotButton.performClick()
        settle()
        assertEquals(app.getString(2131755102), lastToast())
        // The failed attempt adds nothing, so only the jpg and the png remain.
        assertEquals(2, dir.listFiles()!!.size)
    }
}

/** Stands for the GPU: wraps a screenshot's hardware buffer into a software bitmap of its size. */
@Implements(value = Bitmap::class, callNativeMethodsByDefault = true)
class GpuBitmapShadow : ShadowNativeBitmap() {
    companion object {
        @JvmStatic
        @Implementation
        fun wrapHardwareBuffer(buffer: HardwareBuffer, colorSpace: ColorSpace?): Bitmap =
            Bitmap.createBitmap(buffer.width, buffer.height, Bitmap.Config.ARGB_8888)
    }
}
