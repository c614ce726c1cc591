package app.overlay

import android.widget.Toast
import xyz.lannelix.drawix.pro.FloatingDrawService
import xyz.lannelix.drawix.pro.R

/**
 * Overlay work posted to the main thread. Kind 0 ends the panel's collapse, 4 shows [message]
 * as an error, and 8 confirms a saved screenshot; 4 and 8 show the overlay again after a capture.
 */
class ServiceTask @JvmOverloads constructor(
    val kind: Int,
    val service: FloatingDrawService,
    val message: String? = null
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> service.finishCollapse()
            4 -> {
                service.setOverlayVisible(true)
                Toast.makeText(service, message, Toast.LENGTH_LONG).show()
            }
            else -> {
                service.setOverlayVisible(true)
                Toast.makeText(service, service.locContext.getString(R.string.screenshot_saved), Toast.LENGTH_SHORT).show()
                service.vibrate(20L)
            }
        }
    }
}
