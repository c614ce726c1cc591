package app.overlay

import android.view.KeyEvent
import android.view.View
import xyz.lannelix.drawix.pro.FloatingDrawService

/** Keys in the text window: Enter places the text like the send control, Back closes the window. */
class TextKeyListener(val service: FloatingDrawService) : View.OnKeyListener {

    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action != KeyEvent.ACTION_UP) {
            return keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_BACK
        }
        return when (keyCode) {
            KeyEvent.KEYCODE_ENTER -> service.textInputBinding?.editorSendOff?.performClick() ?: false
            KeyEvent.KEYCODE_BACK -> FloatingDrawTask(2, service).invoke() as Boolean
            else -> false
        }
    }
}
