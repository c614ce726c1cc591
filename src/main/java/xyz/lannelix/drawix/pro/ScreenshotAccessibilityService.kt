package xyz.lannelix.drawix.pro

import android.accessibilityservice.AccessibilityService
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.accessibility.AccessibilityEvent
import app.overlay.BaseActivity
import java.io.File
import java.io.FileOutputStream

/** Engine 0: takes screenshots while the user has enabled it in the accessibility settings. */
class ScreenshotAccessibilityService : AccessibilityService() {
    lateinit var localContext: Context

    override fun onCreate() {
        super.onCreate()
        localContext = BaseActivity.localize(this)
    }

    override fun onServiceConnected() {
        super.onServiceConnected()
        instance = this
    }

    override fun onUnbind(intent: Intent?): Boolean {
        instance = null
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        instance = null
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {}

    override fun onInterrupt() {}

    companion object {
        /** The connected service, or null while it is not enabled. */
        @JvmField var instance: ScreenshotAccessibilityService? = null

        /** The one folder that screenshots are saved to and the gallery lists. */
        @JvmStatic
        fun screenshotDir(context: Context): File =
            File(context.getExternalFilesDir(null) ?: context.filesDir, "Pictures").apply { mkdirs() }

        /** Writes [bitmap] as PNG when save_as_png is set, else as JPG. */
        @JvmStatic
        fun saveScreenshot(context: Context, bitmap: Bitmap): File {
            val png = context.getSharedPreferences("DrawSettings", 0).getBoolean("save_as_png", false)
            val file = File(screenshotDir(context), "Drawix_${System.currentTimeMillis()}.${if (png) "png" else "jpg"}")
            FileOutputStream(file).use {
                bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, if (png) 100 else 95, it)
            }
            return file
        }
    }
}
