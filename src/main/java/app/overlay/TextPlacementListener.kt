package app.overlay

import android.view.View
import xyz.lannelix.drawix.pro.FloatingDrawService

/** The text window's send control: places the typed text where the surface was tapped. */
class TextPlacementListener(val service: FloatingDrawService, val x: Float, val y: Float) : View.OnClickListener {

    override fun onClick(v: View?) {
        val text = service.textInputBinding?.input?.text?.toString()?.trim().orEmpty()
        if (text.isNotEmpty()) {
            service.drawingSurface.addText(text, x, y)
        }
        service.dismissTextInput()
    }
}
