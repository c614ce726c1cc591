/*
 * Requests screen-capture consent, passes the outcome to FloatingDrawService under the action
 * ACTION_START_CAPTURE, then finishes.
 */
package xyz.lannelix.drawix.pro

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle

class ScreenCaptureActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        startActivityForResult(manager.createScreenCaptureIntent(), 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The result code and data are forwarded even when the user declines, so the service has
        // to check RESULT_CODE itself.
        if (requestCode == 1001) {
            val serviceIntent = Intent(this, FloatingDrawService::class.java).apply {
                action = "ACTION_START_CAPTURE"
                putExtra("RESULT_CODE", resultCode)
                putExtra("DATA", data)
            }
            startService(serviceIntent)
        }
        finish()
    }
}
